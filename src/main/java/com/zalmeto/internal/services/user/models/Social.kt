/*
 * Holds a social category's completion counts, decoded with kotlinx serialization and parcelled by
 * hand: each nullable field is written as a presence flag, then its value.
 */
package com.zalmeto.internal.services.user.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Social(
    val completeCount: Int? = null,
    val completion: Float? = null,
    val totalCount: Int? = null
) : Parcelable {

    /**
     * Writes completeCount, completion and totalCount in that order, and createFromParcel must
     * read them in the same order. For example, Social(3, null, 5) writes 1, 3, 0, 1, 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    class Creator : Parcelable.Creator<Social> {
        // Each value is preceded by a presence flag: 0 means null
        override fun createFromParcel(parcel: Parcel): Social {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            return Social(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Social?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks up a static CREATOR field, and JvmField exposes it as one.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Social> = Creator()
    }
}
