/*
 * Carries one text value as a Parcelable, written to and read back from a Parcel as its only
 * field.
 */
package com.vellania.imc.api.dto.dashboard

import android.os.Parcel
import android.os.Parcelable

data class CreditHealth(val faq: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faq)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditHealth> {
        override fun createFromParcel(parcel: Parcel): CreditHealth {
            // Throws if the string read back is null.
            return CreditHealth(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CreditHealth?> {
            return arrayOfNulls(size)
        }
    }
}
