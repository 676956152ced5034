/*
 * Models a block of credit score details for kotlinx.serialization, mapping the snake_case JSON
 * keys to camelCase properties through SerialName.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a JSON object that omits any of these keys
 * still decodes, and the missing fields are left null instead of the decode failing.
 */
@Serializable
data class Content(
    val bureau: CreditBureau? = null,
    val score: Int? = null,
    @SerialName("score_date")
    val scoreDate: String? = null,

    @SerialName("score_rating")
    val scoreRating: String? = null,

    @SerialName("score_ingredients")
    val scoreIngredients: ScoreIngredient? = null,

    @SerialName("score_understanding")
    val scoreUnderstanding: ScoreUnderstanding? = null,

    @SerialName("score_distribution_percentile")
    val scoreDistributionPercentile: Int? = null,

    @SerialName("score_summary_description")
    val scoreSummaryDescription: String? = null,

    @SerialName("lender_view")
    val lenderView: String? = null
)
