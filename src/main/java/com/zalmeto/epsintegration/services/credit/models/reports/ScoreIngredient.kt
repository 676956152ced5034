/*
 * Holds the credit-score factor ratings read from a credit report as a kotlinx serializable model.
 * Each of the five factors has a numeric rating, a display name and a code, and there is an
 * optional nested attributes object. Every field is nullable and defaults to null, so a factor
 * that is absent from the payload stays null and does not make decoding fail.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScoreIngredient(
    @SerialName("payment_history_rating") val paymentHistoryRating: Double? = null,
    @SerialName("payment_history_rating_name") val paymentHistoryRatingName: String? = null,
    @SerialName("payment_history_rating_code") val paymentHistoryRatingCode: String? = null,
    @SerialName("amount_of_debt_rating") val amountOfDebtRating: Double? = null,
    @SerialName("amount_of_debt_rating_name") val amountOfDebtRatingName: String? = null,
    @SerialName("amount_of_debt_rating_code") val amountOfDebtRatingCode: String? = null,
    @SerialName("credit_history_length_rating") val creditHistoryLengthRating: Double? = null,
    @SerialName("credit_history_length_rating_name") val creditHistoryLengthRatingName: String? = null,
    @SerialName("credit_history_length_rating_code") val creditHistoryLengthRatingCode: String? = null,
    @SerialName("amount_of_new_credit_rating") val amount_of_new_credit_rating: Double? = null,
    @SerialName("amount_of_new_credit_rating_name") val amount_of_new_credit_rating_name: String? = null,
    @SerialName("amount_of_new_credit_rating_code") val amount_of_new_credit_rating_code: String? = null,
    @SerialName("credit_mix_rating") val creditMixRating: Double? = null,
    @SerialName("credit_mix_rating_name") val creditMixRatingName: String? = null,
    @SerialName("credit_mix_rating_code") val creditMixRatingCode: String? = null,
    val attributes: Attributes? = null
)
