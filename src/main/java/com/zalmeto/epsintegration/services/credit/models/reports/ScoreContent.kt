package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads missing any key still decode; callers must null-check.
 */
@Serializable
data class ScoreContent(
    /** The score content. */
    val content: Content? = null,

    /** The credit score value. */
    val score: Int? = null,

    /** The identifier of the credit score. */
    @SerialName("credit_score_id")
    val creditScoreId: String? = null
)
