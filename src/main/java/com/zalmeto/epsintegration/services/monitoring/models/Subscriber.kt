/*
 * user has no default value, so a body without a user key fails to decode instead of yielding an
 * empty record.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * The subscriber record; user holds the personal data.
 */
@Serializable
data class Subscriber(
    val user: SubscriberElement
) {
    /**
     * Decodes with the shared json; keys beside user are ignored.
     */
    class Deserializer : EPSResponseDeserializable<Subscriber> {
        override fun deserialize(content: String): Subscriber =
            json.decodeFromString(serializer(), content)
    }
}
