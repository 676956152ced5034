/*
 * Holds the message from the user telephones response, read by the nested deserializer.
 */
package com.zalmeto.internal.services.user.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserTelephonesResponse(
    val message: String? = null
) {
    class Deserializer : EPSResponseDeserializable<UserTelephonesResponse> {
        /**
         * Unknown keys are skipped; malformed text throws and becomes an error result.
         */
        override fun deserialize(content: String): UserTelephonesResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
