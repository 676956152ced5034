/*
 * Describes who posted an alert; all fields default to null, so any key may be absent when
 * decoded.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaAlertPoster(
    val socialProfileId: String? = null,
    val name: String? = null,
    val profileImageUrl: String? = null
)
