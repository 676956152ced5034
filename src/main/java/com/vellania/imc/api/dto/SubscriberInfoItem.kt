/*
 * Holds one subscriber's name, identity, contact, address and credit details so they can be passed
 * between Android components as a Parcelable. writeToParcel writes the twelve fields in a fixed
 * order, with the boolean stored as an int. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Adding, removing or reordering a
 * field means changing both sides together.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

open class SubscriberInfoItem(
    var firstName: String,
    var lastName: String,
    val ssn: String,
    var email: String,
    var phone: String,
    val hasChildren: Boolean,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val credit: String
) : Parcelable {

    /**
     * Each read must line up with the matching write in writeToParcel; a null string read here
     * throws at the !! operator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(ssn)
        parcel.writeString(email)
        parcel.writeString(phone)
        // Stored as 1 or 0; the constructor maps any nonzero value back to true.
        parcel.writeInt(if (hasChildren) 1 else 0)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        parcel.writeString(credit)
    }

    /**
     * 0 flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriberInfoItem> {
        override fun createFromParcel(parcel: Parcel): SubscriberInfoItem {
            return SubscriberInfoItem(parcel)
        }

        /**
         * Returns an all-null array for Parcel to fill with createFromParcel results.
         */
        override fun newArray(size: Int): Array<SubscriberInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
