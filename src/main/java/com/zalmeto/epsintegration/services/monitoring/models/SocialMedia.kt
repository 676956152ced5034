/*
 * Serializable pair of optional strings; a field missing from decoded input defaults to null.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

@Serializable
data class SocialMedia(
    val reportreport: String? = null,
    val monitoring: String? = null
)
