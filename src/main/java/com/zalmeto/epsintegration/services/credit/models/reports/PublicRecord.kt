package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Public Record data representing court filings or other public record
 * information on a consumer.
 *
 * @property filedDate Date the record was filed.
 * @property filedBy Specifies the name of the entity filing the record.
 * @property court Specifies the name of the court where the action is filed.
 * @property recordType Specifies the action filed.
 * @property amount Specifies the amount related to the filing, if any.
 * @property liability Specifies the amount of debt owed.
 * @property asset Specifies the value of the consumer's assets.
 * @property referenceNumber Reference number of the record, if any.
 * @property responsibility Specifies the consumer's responsibility for this item.
 * @property statusDate The date of the public record's status.
 * @property comments List of [Comment] associated with the public record.
 */
@Serializable
data class PublicRecord(
    @SerialName("filed_date")
    val filedDate: String? = null,
    @SerialName("filed_by")
    val filedBy: String? = null,
    val court: String? = null,
    @SerialName("record_type")
    val recordType: String? = null,
    val amount: String? = null,
    val liability: String? = null,
    val asset: String? = null,
    @SerialName("reference_number")
    val referenceNumber: String? = null,
    val responsibility: String? = null,
    @SerialName("status_date")
    val statusDate: String? = null,
    val comments: List<Comment>? = null
)
