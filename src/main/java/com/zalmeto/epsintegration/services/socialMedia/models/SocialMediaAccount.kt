package com.zalmeto.epsintegration.services.socialMedia.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A linked social account; status is "confirmed" or "unconfirmed".
 */
@Parcelize
@Serializable
data class SocialMediaAccount(
    val providerName: String,
    val name: String? = null,
    val profileImage: String? = null,
    val status: String? = null
) : Parcelable
