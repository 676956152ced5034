/*
 * Describes a partner with an optional bundle holding a price and a list of services, in a form
 * that kotlinx.serialization can read and Android can pass in a Parcel. Each class's writeToParcel
 * writes its fields in a fixed order, and its Parcel constructor reads them back in that same
 * order. A nested object is written inline through the child's own writeToParcel and read back
 * through the child's CREATOR, so the two sides must stay in step at every level. Strings go
 * straight through writeString/readString, which carry null themselves.
 */
package com.zalmeto.internal.services.promocode.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so serialized input may leave any of them out.
 */
@Serializable
data class ValidPartners(
    val name: String? = null,
    val icon: String? = null,
    val rtn: Int? = null,
    val bundle: Bundle? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null).
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readInt().takeIf { it != 0 }?.let { Bundle.CREATOR.createFromParcel(source) }
    )

    /**
     * Returning 0 says the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Writes two strings, then the rtn flag and value, then the bundle flag and the bundle inline;
     * rtn = 5 with no bundle writes the ints 1, 5, 0 after the strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(icon)
        if (rtn == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(rtn)
        }
        if (bundle == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // No class name is written before the bundle, so the reader must already know its type
            // and calls Bundle.CREATOR directly.
            bundle.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidPartners> = object : Parcelable.Creator<ValidPartners> {
            override fun createFromParcel(source: Parcel): ValidPartners = ValidPartners(source)
            override fun newArray(size: Int): Array<ValidPartners?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data class Bundle(
        val name: String? = null,
        val order: Int? = null,
        val price: Price? = null,
        val services: List<Service>? = null
    ) : Parcelable {
        /**
         * Kotlin evaluates constructor arguments left to right, so the Parcel reads happen in
         * parameter order; reordering the parameters would break the pairing of each flag with its
         * value.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readInt().takeIf { it != 0 }?.let { Price.CREATOR.createFromParcel(source) },
            source.readInt().takeIf { it != 0 }?.let {
                // The list is stored as flag 1, a count, then that many Service records. An empty
                // list writes 1, 0 and reads back as an empty list, while null writes only 0.
                val count = source.readInt()
                ArrayList<Service>(count).apply { (0 until count).forEach { add(Service.CREATOR.createFromParcel(source)) } }
            }
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            if (order == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(order)
            }
            if (price == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                price.writeToParcel(dest, flags)
            }
            if (services == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                // The count must come before the elements, because the reader sizes its loop from
                // it.
                dest.writeInt(services.size)
                services.forEach { it.writeToParcel(dest, flags) }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bundle> = object : Parcelable.Creator<Bundle> {
                override fun createFromParcel(source: Parcel): Bundle = Bundle(source)
                override fun newArray(size: Int): Array<Bundle?> = arrayOfNulls(size)
            }
        }

        @Serializable
        data class Service(
            val serviceId: Int? = null,
            val sortNumber: Int? = null,
            val name: String? = null,
            val microDescription: String? = null,
            val shortDescription: String? = null,
            val longDescription: String? = null,
            val available: Boolean? = null
        ) : Parcelable {
            /**
             * Reads the two optional ints, the four strings and then available, matching
             * writeToParcel field for field.
             */
            constructor(source: Parcel) : this(
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                if (serviceId == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(serviceId)
                }
                if (sortNumber == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(sortNumber)
                }
                dest.writeString(name)
                dest.writeString(microDescription)
                dest.writeString(shortDescription)
                dest.writeString(longDescription)
                // A present Boolean is stored as flag 1 followed by 1 or 0. false writes 1, 0 and
                // reads back false because the second int is not nonzero; null writes a single 0.
                if (available == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(if (available) 1 else 0)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
                    override fun createFromParcel(source: Parcel): Service = Service(source)
                    override fun newArray(size: Int): Array<Service?> = arrayOfNulls(size)
                }
            }
        }

        @Serializable
        data class Price(
            val Frequency: String? = null,
            val Price: String? = null,
            val TypeNumber: Int? = null
        ) : Parcelable {
            /**
             * Reads Frequency, then Price, then TypeNumber behind its presence flag.
             */
            constructor(source: Parcel) : this(source.readString(), source.readString(), if (source.readInt() == 0) null else source.readInt())

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The this. prefix makes clear these are the properties, since one of them shares
                // its name with the class.
                dest.writeString(this.Frequency)
                dest.writeString(this.Price)
                // Copying to a local lets the null check smart-cast it to Int for writeInt.
                val typeNumber = this.TypeNumber
                if (typeNumber == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    dest.writeInt(typeNumber)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
                    override fun createFromParcel(source: Parcel): Price = Price(source)
                    override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
                }
            }
        }
    }
}
