/*
 * Carries three optional progress values (completed count, completion, total count), serializable
 * through kotlinx.serialization and passable between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must use the same field order and flag scheme.
 */
package com.zalmeto.internal.services.user.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Financial(
    val completeCount: Int? = null,
    val completion: Float? = null,
    val totalCount: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present value takes two slots (flag 1, then the value) and a null takes one, so
        // Financial(3, null, 5) writes 1, 3, 0, 1, 5.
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

    class Creator : Parcelable.Creator<Financial> {
        // Each value is preceded by a presence flag: 0 means null
        override fun createFromParcel(parcel: Parcel): Financial {
            // Arguments are read in the order writeToParcel wrote them; swapping either side would
            // shift every later read.
            return Financial(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Financial?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Financial> = Creator()
    }
}
