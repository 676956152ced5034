/*
 * Models a score-variance alert on top of Alert, adding its own fields and a record list, and
 * decodes response text into it with the shared json instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null.
 */
@Serializable
data class ScoreVarianceAlert (
    override val alertId: String? = null,
    override val alertCategory: String? = null,
    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,
    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,
    val notificationType: String? = null,
    val title: String? = null,
    val serviceName: String? = null,
    val scoreModel: String? = null,
    val productSubject: String? = null,
    val records: List<ScoreVarianceRecord>? = null
): Alert() {

    class Deserializer: EPSResponseDeserializable<ScoreVarianceAlert> {
        /**
         * Malformed JSON or a wrongly typed value makes decodeFromString throw.
         */
        override fun deserialize(content: String): ScoreVarianceAlert {
            return json.decodeFromString(content)
        }
    }
}
