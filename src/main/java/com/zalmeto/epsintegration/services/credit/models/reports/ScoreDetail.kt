/*
 * Holds one credit score entry from a report as a kotlinx.serialization model, with bureau, model,
 * rating, factors and content nested beneath it; snake_case JSON keys map to camelCase properties
 * through SerialName.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScoreModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when a key is absent; score and date stay
 * as raw strings and are never parsed here.
 */
@Serializable
data class ScoreDetail(
    val bureau: CreditBureau? = null,
    val model: CreditScoreModel? = null,
    val score: String? = null,
    @SerialName("score_rating")
    val scoreRating: String? = null,
    @SerialName("score_dt")
    val scoreDt: String? = null,
    @SerialName("credit_score_factor")
    val creditScoreFactor: ScoreFactor? = null,
    @SerialName("credit_score_content")
    val creditScoreContent: ScoreContent? = null,
    @SerialName("source_process_record_id")
    val sourceProcessRecordId: String? = null,
    @SerialName("source_process_type_name")
    val sourceProcessTypeName: String? = null,
    @SerialName("order_number")
    val orderNumber: Long? = null,
    @SerialName("credit_score_id")
    val creditScoreId: String? = null,
    @SerialName("exceptional_score_message")
    val exceptionalScoreMessage: String? = null,
)
