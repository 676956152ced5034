/*
 * Holds optional completed-count, completion and total-count values for a user identity,
 * serializable through kotlinx.serialization and parcelable on Android. Writing and reading are
 * mirror images: same three fields, same order, each behind an int presence flag.
 */
package com.zalmeto.internal.services.user.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Identity(
    val completeCount: Int? = null,
    val completion: Float? = null,
    val totalCount: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field writes only the 0 flag, so Identity(null, 0.5f, 2) produces 0, 1, 0.5f, 1,
        // 2.
        when (completeCount) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(completeCount)
            }
        }

        when (completion) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeFloat(completion)
            }
        }

        when (totalCount) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(totalCount)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Identity> {
        // Each value is preceded by a presence flag: 0 means null
        override fun createFromParcel(parcel: Parcel): Identity {
            // Read order must track the write order exactly, since Parcel reads are positional.
            return Identity(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Identity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Identity> = Creator()
    }
}
