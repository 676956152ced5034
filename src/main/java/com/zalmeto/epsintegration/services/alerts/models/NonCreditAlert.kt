/*
 * Models a non-credit alert as an Alert subtype that adds records and alert counts, with a nested
 * deserializer that decodes a JSON response body through the shared json instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so fields absent from the JSON decode as null rather than
 * failing.
 */
@Serializable
class NonCreditAlert(
    override val alertId: String? = null,
    override val alertCategory: String? = null,

    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,

    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,

    val records: List<NonCreditRecord>? = null,
    val type: String? = null,
    val totalAlerts: Int? = null,
    val inquiryAlertCount: Int? = null,
    val loanAlertCount: Int? = null,
    val oldestAlertDate: String? = null,
    val mostRecentAlertDate: String? = null,
) : Alert() {
    class Deserializer(): EPSResponseDeserializable<NonCreditAlert> {
        /**
         * Malformed content makes decodeFromString throw, and the exception reaches the caller.
         */
        override fun deserialize(content: String): NonCreditAlert = json.decodeFromString(NonCreditAlert.serializer(), content)
    }
}
