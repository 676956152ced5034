/*
 * Holds a provider name and URL pair that can be serialized with kotlinx.serialization and passed
 * between Android components through a Parcel.
 */
package com.zalmeto.epsintegration.services.socialMedia.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class OptInUrl(val providerName: String, val url: String) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerName)
        parcel.writeString(url)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OptInUrl> = object : Parcelable.Creator<OptInUrl> {
            // Reads the two strings in the same order writeToParcel wrote them, and throws if
            // either one comes back null.
            override fun createFromParcel(parcel: Parcel): OptInUrl { return OptInUrl(parcel.readString()!!, parcel.readString()!!) }
            override fun newArray(size: Int): Array<OptInUrl?> { return arrayOfNulls(size) }
        }
    }
}
