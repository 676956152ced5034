/*
 * Holds one calendar year of an account's payment history as a kotlinx.serialization model, with
 * the year and each of the twelve months kept as a string under the snake_case or lowercase JSON
 * key named in its SerialName.
 */
package com.zalmeto.epsintegration.services.credit.models.reports.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that lacks the year or any month still
 * decodes, and that field reads as null.
 */
@Serializable
data class PaymentHistory(
    @SerialName("calendar_year")
    val calendarYear : String? = null,
    @SerialName("january")
    val january : String? = null,
    @SerialName("february")
    val february : String? = null,
    @SerialName("march")
    val march : String? = null,
    @SerialName("april")
    val april : String? = null,
    @SerialName("may")
    val may : String? = null,
    @SerialName("june")
    val june : String? = null,
    @SerialName("july")
    val july : String? = null,
    @SerialName("august")
    val august : String? = null,
    @SerialName("september")
    val september : String? = null,
    @SerialName("october")
    val october : String? = null,
    @SerialName("november")
    val november : String? = null,
    @SerialName("december")
    val december : String? = null
)
