/*
 * Models a credit report read from and written to JSON with kotlinx.serialization, mapping each
 * snake_case key to a camelCase property. Every property is nullable and defaults to null, so a
 * payload missing any key still decodes and the property is simply null.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer for this class needs every nested type, such as Account, Address and
 * CreditBureau, to be serializable too. Callers must null-check each list or field before use,
 * since none is guaranteed present.
 */
@Serializable
data class CreditReport(
    @SerialName("accounts")
    val accounts: List<Account>? = null,
    @SerialName("fraud_info")
    val fraudInfo: List<FraudItem>? = null,
    @SerialName("report_id")
    val reportId: String? = null,
    @SerialName("order_id")
    val orderId: String? = null,
    @SerialName("bureau")
    val bureau: CreditBureau? = null,
    @SerialName("report_date")
    val reportDate: String? = null,
    @SerialName("year_of_birth")
    val yearOfBirth: Int? = null,
    @SerialName("view_date")
    val viewDate: String? = null,
    @SerialName("names")
    val names: List<PersonalName>? = null,
    @SerialName("addresses")
    val addresses: List<@Serializable Address>? = null,
    @SerialName("employers")
    val employers: List<Employer>? = null,
    @SerialName("inquiries")
    val inquiries: List<Inquiry>? = null,
    @SerialName("consumer_statements")
    val consumerStatements: List<ConsumerStatement>? = null,
    @SerialName("public_records")
    val publicRecords: List<PublicRecord>? = null,
    @SerialName("score_details")
    val scoreDetails: List<ScoreDetail>? = null,
    @SerialName("attributes")
    val attributes: List<Attribute>? = null,
    @SerialName("report_errors")
    val reportErrors: List<ReportErrors>? = null,
    @SerialName("custom_features")
    val customFeatures: CustomFeatures? = null
)
