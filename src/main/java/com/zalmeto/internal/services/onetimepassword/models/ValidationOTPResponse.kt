/*
 * Holds the message from the one-time password validation response, decoded by the nested
 * deserializer.
 */
package com.zalmeto.internal.services.onetimepassword.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ValidationOTPResponse(
    val message: String? = null
) {
    class Deserializer : EPSResponseDeserializable<ValidationOTPResponse> {
        /**
         * Extra keys are ignored; malformed text throws and becomes an error result.
         */
        override fun deserialize(content: String): ValidationOTPResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
