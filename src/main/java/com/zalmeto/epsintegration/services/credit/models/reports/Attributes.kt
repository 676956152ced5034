/*
 * Models the attribute section of a credit report for kotlinx.serialization. Each scored factor is
 * read from its snake_case JSON key into a nullable AttributeDetail. The one exception,
 * highlighted_attribute, is kept as a plain String with no type link to the other properties.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    @SerialName("payment_history") val paymentHistory: AttributeDetail? = null,
    @SerialName("amount_of_debt") val amountOfDebt: AttributeDetail? = null,
    @SerialName("credit_history_length") val creditHistoryLength: AttributeDetail? = null,
    @SerialName("amount_of_new_credit") val amountOfNewCredit: AttributeDetail? = null,
    @SerialName("credit_mix") val creditMix: AttributeDetail? = null,
    @SerialName("late_payment_30plus") val latePayment30plus: AttributeDetail? = null,
    @SerialName("late_payment_60plus") val latePayment60plus: AttributeDetail? = null,
    @SerialName("derogatory_record") val derogatoryRecord: AttributeDetail? = null,
    @SerialName("collection_record") val collectionRecord: AttributeDetail? = null,
    @SerialName("time_since_most_recent_payment") val timeSinceMostRecentPayment: AttributeDetail? = null,
    @SerialName("percentage_accounts_paid_as_agreed") val percentageAccountsPaidAsAgreed: AttributeDetail? = null,
    @SerialName("late_payment_30plus_past_year") val latePayment30plusPastYear: AttributeDetail? = null,
    @SerialName("late_payment_30plus_older_than_past_year") val latePayment30plusOlderThanPastYear: AttributeDetail? = null,
    @SerialName("number_of_account_balances") val numberOfAccountBalances: AttributeDetail? = null,
    @SerialName("total_balance_on_open_rev_accounts") val totalBalanceOnOpenRevAccounts: AttributeDetail? = null,
    @SerialName("revolving_utilization_ratio") val revolvingUtilizationRatio: AttributeDetail? = null,
    @SerialName("avg_age_of_accounts") val avgAgeOfAccounts: AttributeDetail? = null,
    @SerialName("age_of_oldest_account") val ageOfOldestAccount: AttributeDetail? = null,
    @SerialName("recent_inquiries") val recentInquiries: AttributeDetail? = null,
    @SerialName("age_of_most_recently_opened_account") val ageOfMostRecentlyOpenedAccount: AttributeDetail? = null,
    @SerialName("number_of_credit_cards") val numberOfCreditCards: AttributeDetail? = null,
    @SerialName("number_of_installment_loans") val numberOfInstallmentLoans: AttributeDetail? = null,
    @SerialName("number_of_bank_issued_credit_card") val numberOfBankIssuedCreditCard: AttributeDetail? = null,
    @SerialName("highlighted_attribute") val highlightedAttribute: String? = null
)
