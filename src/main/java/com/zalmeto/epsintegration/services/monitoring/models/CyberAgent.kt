/*
 * Serializable optional frequency and monitoring strings; each is null when omitted.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

@Serializable
data class CyberAgent (
    val frequency: String? = null,
    val monitoring: String? = null,
)
