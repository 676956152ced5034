/*
 * Holds one social media profile attached to an alert, read and written by kotlinx.serialization
 * using the capitalised keys named in SerialName.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object missing any of these keys
 * still decodes, leaving that property null.
 */
@Serializable
data class SocialMediaAlertProfile(
    @SerialName("Source")
    val source: String? = null,
    @SerialName("SocialProfileId")
    val profileID: Int? = null,
    @SerialName("ProfilePageURL")
    val pageURL: String? = null,
    @SerialName("ProfileImageURL")
    val imageURL: String? = null,
    @SerialName("ProfileUserName")
    val userName: String? = null
)
