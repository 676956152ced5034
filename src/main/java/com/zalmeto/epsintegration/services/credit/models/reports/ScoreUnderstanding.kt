/*
 * Models the positive and negative reason codes that explain a credit score, mapped to snake_case
 * JSON keys.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.ReasonCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both lists default to null, so JSON missing either key still decodes and yields null rather than
 * an empty list.
 */
@Serializable
data class ScoreUnderstanding(
    @SerialName("positive_reason_codes")
    val positiveReasonCodes: List<ReasonCode>? = null,
    @SerialName("negative_reason_codes")
    val negativeReasonCodes: List<ReasonCode>? = null
)
