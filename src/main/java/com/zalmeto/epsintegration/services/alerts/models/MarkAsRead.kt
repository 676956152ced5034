package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * Every field has a default, so absent keys still decode; a missing code becomes 0, not null.
 */
@Serializable
data class MarkAsRead(
    /**
     * Status of the mark as read message submission.
     */
    val status: String? = null,
    /**
     * The message describing the mark as read call status in detail.
     */
    val message: String? = null,
    /**
     * Response code.
     */
    val code: Int? = 0
) {

    class Deserializer : EPSResponseDeserializable<MarkAsRead> {
        override fun deserialize(content: String): MarkAsRead {
            // Malformed content throws a SerializationException rather than returning a default
            // instance.
            return json.decodeFromString(content)
        }
    }
}
