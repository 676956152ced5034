/*
 * Serializable alert image whose url, height and width each default to null when absent.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaAlertImage(
    val url: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)
