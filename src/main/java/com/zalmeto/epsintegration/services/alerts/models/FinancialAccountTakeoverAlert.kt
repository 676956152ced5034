package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Financial account takeover alert model class.
 *
 * @property alertId The alert ID.
 * @property alertCategory The category of the alert.
 * @property date The alert date.
 * @property isRead Whether the alert has been read or not.
 * @property isArchived Whether the alert has been archived or not.
 * @property serviceNameDisplayLabel The service name.
 * @property subscriberNumber The subscriber number.
 * @property partnerNumber The partner number.
 * @property typeLabel The type label of the alert.
 * @property records The records of the alert.
 */
@Serializable
class FinancialAccountTakeoverAlert(
    override val alertId: String?,
    override val alertCategory: String?,
    override val isRead: Boolean?,
    override val isArchived: Boolean?,
    override val date: String?,
    override val serviceNameDisplayLabel: String?,
    override val subscriberNumber: String?,
    val partnerNumber: String? = null,
    val typeLabel: String? = null,
    val records: List<FinancialAccountTakeoverRecord>? = null,
) : Alert() {
    /**
     * Turns a raw response body into this alert. Being internal, it can only be created by code in
     * this module.
     */
    internal class Deserializer :
        EPSResponseDeserializable<FinancialAccountTakeoverAlert> {
        override fun deserialize(content: String): FinancialAccountTakeoverAlert {
            // Malformed JSON or mismatched field types throw a SerializationException instead of
            // returning null. Missing partnerNumber, typeLabel and records keys decode as null
            // through their defaults.
            return json.decodeFromString(FinancialAccountTakeoverAlert.serializer(), content)
        }
    }
}
