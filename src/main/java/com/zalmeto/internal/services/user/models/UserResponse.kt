/*
 * Holds the message from a user update response, read by the nested deserializer.
 */
package com.zalmeto.internal.services.user.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserResponse(
    val message: String? = null
) {
    class Deserializer : EPSResponseDeserializable<UserResponse> {
        /**
         * Unknown keys are skipped; a missing message is null.
         */
        override fun deserialize(content: String): UserResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
