/*
 * Models an alert's details as one serializable record whose fields are all optional, so one shape
 * covers whatever values each alert carries.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * With every property defaulting to null, decoding succeeds when any key is absent; dates and
 * amounts are kept as unparsed strings.
 */
@Serializable
data class AlertDetail(
    val lulEventInformation: LulEventInformation? = null,
    val balanceDate: String? = null,
    val balanceAmount: String? = null,
    val openDate: String? = null,
    val statusDate: String? = null,
    val subscriberInfo: Subscriber? = null,
    val subscriber: Subscriber? = null,
    val noticeDate: String? = null,
    val previousStatus: String? = null,
    val currentStatus: String? = null,
    val isCollection: Boolean? = null,
    val paymentStatus: String? = null,
    val amount: String? = null,
    val courtName: String? = null,
    val fileDate: String? = null,
    val inquiryDate: String? = null,
    val currentAddress: Address? = null,
    val oldAddress: Address? = null,
    val triggerDesc: String? = null
)
