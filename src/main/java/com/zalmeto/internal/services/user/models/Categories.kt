/*
 * Holds optional identity, financial and social sections for kotlinx serialization and Android
 * Parcel transport. writeToParcel and Creator.createFromParcel must use the same sequence:
 * identity, then financial, then social. Each section is written as an int flag, 0 for absent and
 * 1 for present, followed by that section's own parcel data when present.
 */
package com.zalmeto.internal.services.user.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Categories (
    val identity: Identity? = null,
    val financial: Financial? = null,
    val social: Social? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag must come before the nested data, because the reader checks it to decide
        // whether to call the nested CREATOR at all.
        if (identity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            identity.writeToParcel(parcel, flags)
        }
        if (financial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            financial.writeToParcel(parcel, flags)
        }
        if (social == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            social.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Categories> = Creator()
    }

    class Creator : Parcelable.Creator<Categories> {
        // Each nullable member is preceded by a 0/1 presence flag
        override fun createFromParcel(parcel: Parcel): Categories {
            return Categories(
                if (parcel.readInt() == 0) null else Identity.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Financial.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Social.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Categories?> {
            return arrayOfNulls(size)
        }
    }
}
