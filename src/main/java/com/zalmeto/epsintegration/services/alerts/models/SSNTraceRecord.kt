package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * One name or address found linked to the subscriber's SSN. Every field defaults to null.
 */
@Serializable
data class SSNTraceRecord(
    val type: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val address: Address? = null,
    val firstSeenDate: String? = null,
    val lastSeenDate: String? = null
)
