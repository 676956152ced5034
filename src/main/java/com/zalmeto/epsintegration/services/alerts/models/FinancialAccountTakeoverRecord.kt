/*
 * Holds one financial account takeover alert as flat text fields for kotlinx.serialization; each
 * field defaults to null, so input lacking a key still decodes.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Date-time fields stay unparsed strings, so decoding does not check their format.
 */
@Serializable
data class FinancialAccountTakeoverRecord(
    val alertType: String? = null,
    val monitoring: String? = null,
    val match: String? = null,
    val notificationId: String? = null,
    val reason: String? = null,
    val change: String? = null,
    val secondaryMatches: String? = null,
    val financialInstitutionName: String? = null,
    val financialInstitutionPhone: String? = null,
    val channel: String? = null,
    val inquiryDateTime: String? = null,
    val accountOpenedDateTime: String? = null,
    val accountStatus: String? = null,
    val accountType: String? = null
)
