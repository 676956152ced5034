package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of the credit report list; reportId is what getReportById takes.
 */
@Serializable
data class Metadata(
    @SerialName("report_id")
    val reportId: String? = null,
    @SerialName("order_id")
    val orderId: String? = null,
    val bureau: CreditBureau? = null,
    @SerialName("report_date")
    val reportDate: String? = null
)
