/*
 * Serializable alert comment; each field defaults to null, so input lacking a key still decodes.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaAlertComment(
    val commentText: String? = null,
    val commentOwner: SocialMediaAlertPoster? = null,
    val riskDetails: List<SocialMediaAlertRiskDetail>? = null,
)
