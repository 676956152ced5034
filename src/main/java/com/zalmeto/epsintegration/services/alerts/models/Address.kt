package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * An address possibly associated with the user.
 */
@Serializable
data class Address (
    /**
     * A single-line address string.
     */
    val addressLine: String? = null,
    /**
     * The city for this address.
     */
    val city: String? = null,
    /**
     * The state for this address.
     */
    val state: String? = null,
    /**
     * The ZIP code for this address.
     */
    val zipcode: String? = null
)
