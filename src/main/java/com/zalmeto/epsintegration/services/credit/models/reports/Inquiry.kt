/*
 * Carries one inquiry from a credit report, and absent JSON keys leave fields null.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each snake_case JSON key maps onto a camelCase property below.
 */
@Serializable
data class Inquiry(
    @SerialName("creditor_name")
    val creditorName: String? = null,
    @SerialName("inquiry_date")
    val inquiryDate: String? = null,
    @SerialName("inquiry_type")
    val inquiryType: String? = null
)
