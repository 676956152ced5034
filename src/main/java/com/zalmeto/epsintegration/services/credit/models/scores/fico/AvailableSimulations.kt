/*
 * Carries one report's identifiers, bureau, score details and a list of Simulation entries, read
 * from or written to JSON with snake_case keys through kotlinx.serialization.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds even when a key is absent and that
 * property stays null.
 */
@Serializable
data class AvailableSimulations(
    @SerialName("report_id")
    val reportId: String? = null,
    @SerialName("order_id")
    val orderId: String? = null,
    val bureau: CreditBureau? = null,
    @SerialName("report_date")
    val reportDate: String? = null,
    val score: Int? = null,
    @SerialName("warning_code")
    val warningCode: String? = null,
    @SerialName("score_rating")
    val scoreRating: String? = null,
    @SerialName("best_action")
    val bestAction: String? = null,
    val simulations: List<Simulation>? = null
)
