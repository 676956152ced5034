/*
 * Holds the four carrier strings. It can be encoded with kotlinx.serialization or written to an
 * Android Parcel.
 */
package com.zalmeto.internal.services.phoneinformation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PhoneCarrier(
    val carrierCode : String,
    val carrier: String,
    val countryCode: String,
    val networkType: String
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in a fixed order that createFromParcel must read back the same way. Swapping lines
     * would mix up fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierCode)
        parcel.writeString(carrier)
        parcel.writeString(countryCode)
        parcel.writeString(networkType)
    }

    class Creator : Parcelable.Creator<PhoneCarrier> {
        override fun createFromParcel(parcel: Parcel): PhoneCarrier
        {
            // Each !! throws if a null string is read. That can happen with a parcel written in a
            // different layout.
            return PhoneCarrier(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PhoneCarrier?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneCarrier> = Creator()
    }
}
