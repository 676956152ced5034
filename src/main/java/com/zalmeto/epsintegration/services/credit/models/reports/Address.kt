/*
 * Carries one reported address from a credit report, and any missing field stays null.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key date_reported fills dateReported.
 */
@Serializable
data class Address(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipcode: String? = null,
    @SerialName("date_reported")
    val dateReported: String? = null
)
