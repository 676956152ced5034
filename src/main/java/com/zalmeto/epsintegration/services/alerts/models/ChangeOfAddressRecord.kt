package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * One address change found for the subscriber. Every field defaults to null.
 */
@Serializable
data class ChangeOfAddressRecord(
    val oldAddress: Address? = null,
    val newAddress: Address? = null,
    val moveDate: String? = null,
    val date: String? = null
)
