/*
 * Holds one record as seven nullable fields that kotlinx.serialization encodes and decodes.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any field.
 */
@Serializable
data class NonCreditRecord(
    val type: String? = null,
    val amount: Int? = null,
    val status: String? = null,
    val date: String? = null,
    val merchant: String? = null,
    val cityStateZip: String? = null,
    val phone: String? = null
)
