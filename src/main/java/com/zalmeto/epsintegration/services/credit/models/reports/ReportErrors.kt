/*
 * Serializable report error whose code, message and severity each default to null when missing.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

@Serializable
data class ReportErrors(
    val code: String? = null,
    val message: String? = null,
    val severity: String? = null
)
