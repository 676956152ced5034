/*
 * Holds one decoded record; each field defaults to null, so input missing any key still decodes.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class CyberAgentRecord(
    val email: String? = null,
    val passwordFound: Boolean? = null,
    val type: String? = null,
    val date: String? = null,
    val source: String? = null
)
