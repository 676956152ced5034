package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.Factor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields default to null, so a missing factors key decodes as null, not an empty list.
 */
@Serializable
data class ScoreFactor(
    /** A list of factors for the credit score. */
    val factors: List<Factor>? = null,

    /** The identifier of the credit score. */
    @SerialName("credit_score_id")
    val creditScoreId: String? = null
)
