/*
 * Carries an employer's name and two unparsed date strings as a serializable value.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error.
 */
@Serializable
data class Employer(
    val name: String? = null,
    @SerialName("date_first_reported") val dateFirstReported: String? = null,
    @SerialName("date_last_updated") val dateLastUpdated: String? = null
)
