/*
 * Describes the nullable fields shared by all alert kinds and decodes an alert response body into
 * one of its sealed subclasses using the shared json configuration.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
sealed class Alert {
    abstract val alertCategory: String?
    abstract val alertId: String?
    abstract val date: String?
    abstract val subscriberNumber: String?
    abstract val serviceNameDisplayLabel: String?
    abstract val isArchived: Boolean?
    abstract val isRead: Boolean?

    class Deserializer : EPSResponseDeserializable<Alert> {
        override fun deserialize(content: String): Alert {
            // Decoding goes through the sealed class serializer, so the class discriminator in
            // content selects which subclass is built.
            return json.decodeFromString(Alert.serializer(), content)
        }
    }
}
