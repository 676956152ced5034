/*
 * Serializable subscriber contact and business details; every field is optional and defaults to
 * null.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class Subscriber(
    val name: String? = null,
    val phone: String? = null,
    val businessType: String? = null,
    val address: Address? = null
)
