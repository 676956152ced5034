package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Postal address of a court. Every field defaults to null.
 */
@Serializable
data class CourtAddress(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null
)
