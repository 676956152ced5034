/*
 * Models a device record that arrives as a JSON array and travels between Android components as a
 * Parcelable. Deserializer turns the response text into a list of records, while writeToParcel and
 * Creator.createFromParcel turn one record into parcel values and back. Those two methods share no
 * state, but they must visit the ten fields in the same order, because a parcel stores values
 * without names.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import android.os.Parcel
import android.os.Parcelable
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.models.DateSerializer
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class Device(
    val deviceName: String? = null,
    val deviceType: String? = null,
    val operatingSystem: String? = null,
    val browser: String? = null,
    @Serializable(DateSerializer::class) val codeValidatedDate: Date? = null,
    @Serializable(DateSerializer::class) val codeExpireDate: Date? = null,
    val ipAddress: String? = null,
    val activeTill: Int? = null,
    val deviceId: String? = null,
    val status: String? = null
) : Parcelable {

    /**
     * Decodes the whole response as a JSON list; keys that Device does not declare are skipped
     * instead of failing the decode, and absent keys fall back to the null defaults.
     */
    class Deserializer : EPSResponseDeserializable<List<Device>> {

        override fun deserialize(content: String): List<Device> = Json { ignoreUnknownKeys = true }
            .decodeFromString(ListSerializer(Device.serializer()), content)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
        parcel.writeString(operatingSystem)
        parcel.writeString(browser)
        // The dates go through Java serialization, so the reader casts them back to Date? and a
        // null date comes back as null.
        parcel.writeSerializable(codeValidatedDate)
        parcel.writeSerializable(codeExpireDate)
        parcel.writeString(ipAddress)
        // A presence flag precedes the optional value
        if (activeTill == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(activeTill)
        }
        parcel.writeString(deviceId)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = Creator()
    }

    class Creator : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            // Arguments follow the write order exactly; for activeTill the first readInt consumes
            // the flag, so a flag of 1 followed by 30 yields 30, while a flag of 0 yields null and
            // reads nothing more.
            return Device(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to fill when
         * it reads arrays of Device.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
