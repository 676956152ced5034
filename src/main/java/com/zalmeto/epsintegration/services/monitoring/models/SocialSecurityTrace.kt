/*
 * Serializable pair of optional strings, frequency and monitoring, each null unless a value is
 * supplied.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

@Serializable
data class SocialSecurityTrace(
    val frequency: String? = null,
    val monitoring: String? = null
)
