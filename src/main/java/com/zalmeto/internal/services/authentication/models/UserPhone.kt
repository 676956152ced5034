/*
 * Describes a phone entry for a user. It can be passed between Android components as a Parcelable
 * and read from JSON whose keys are capitalized.
 */
package com.zalmeto.internal.services.authentication.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class UserPhone(
    @SerialName("Number")
    val number: String,
    @SerialName("Type")
    val type: String,
    @SerialName("TextEnabled")
    val textEnabled: String,
    @SerialName("Primary")
    val primary: String,
    @SerialName("Verified")
    val verified: String
) : Parcelable
