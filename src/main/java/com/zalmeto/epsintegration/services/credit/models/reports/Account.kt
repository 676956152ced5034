/*
 * Holds one account entry of a credit report as decoded by kotlinx.serialization, with each JSON
 * key named in @SerialName mapped onto a Kotlin property. Balances, amounts and dates stay raw
 * strings, so any arithmetic or date handling must parse them elsewhere, while the three
 * delinquency counts arrive as integers. Nested lists reuse the report's other model types, and
 * two of them go through their own list serializers instead of the default.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.reports.account.Creditor
import com.zalmeto.epsintegration.services.credit.models.reports.account.PaymentHistory
import com.zalmeto.epsintegration.services.credit.models.reports.account.TypeDefinitionFlags
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Account(
        @SerialName("name")
        val name: String? = null,
        @SerialName("number")
        val number: String? = null,
        @SerialName("type")
        val type: String? = null,
        @SerialName("type_definition_flags")
        val typeDefinitionFlags: TypeDefinitionFlags? = null,
        @SerialName("comments")
        val comments: List<Comment>? = null,
        @SerialName("balance")
        val balance: String? = null,
        @SerialName("balance_date")
        val balanceDate: String? = null,
        @SerialName("balloon_payment")
        val balloonPayment: String? = null,
        @SerialName("business_type")
        val businessType: String? = null,
        @SerialName("classification")
        val classification: String? = null,
        @SerialName("company_sold_to")
        val companySoldTo: String? = null,
        @SerialName("date_opened")
        val dateOpened: String? = null,
        @SerialName("status_date")
        val statusDate: String? = null,
        @SerialName("delinquent_30_days_count")
        val delinquent30DaysCount: Int? = null,
        @SerialName("delinquent_60_days_count")
        val delinquent60DaysCount: Int? = null,
        @SerialName("delinquent_90_days_count")
        val delinquent90DaysCount: Int? = null,
        @SerialName("high_balance")
        val highBalance: String? = null,
        @SerialName("original_amount")
        val originalAmount: String? = null,
        @SerialName("limit")
        val limit: String? = null,
        @SerialName("monthly_payment")
        val monthlyPayment: String? = null,
        @SerialName("open_closed")
        val openClosed: String? = null,
        @SerialName("payment_histories")
        val paymentHistories: List<PaymentHistory>? = null,
        @SerialName("payment_status")
        val paymentStatus: String? = null,
        @SerialName("payment_status_class")
        val paymentStatusClass: String? = null,
        @SerialName("remarks")
        val remarks: List<Remark>? = null,
        @SerialName("responsibility")
        val responsibility: String? = null,
        @SerialName("terms")
        val terms: String? = null,
        @SerialName("original_creditor")
        val originalCreditor: String? = null,
        @SerialName("past_due_amount")
        val pastDueAmount: String? = null,
        @SerialName("creditor")
        @Serializable(with = CreditorListSerializer::class)
        val creditor: List<Creditor>? = null,
        @SerialName("custom_attributes")
        @Serializable(with = CustomAttributesListSerializer::class)
        val customAttributes: List<CustomAttributes>? = null,
        @SerialName("isBnpl")
        val isBnpl: Boolean? = null
)
