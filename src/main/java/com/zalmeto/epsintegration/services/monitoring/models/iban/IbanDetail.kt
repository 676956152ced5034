/*
 * Serializable wrapper for one IBAN string, nested in IbanElementRequest's value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.iban

import kotlinx.serialization.Serializable

@Serializable
data class IbanDetail(
    val iban: String
)
