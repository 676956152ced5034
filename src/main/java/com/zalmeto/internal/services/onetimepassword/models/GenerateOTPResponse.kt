/*
 * Holds the message from the one-time password generation response, decoded by the nested
 * deserializer.
 */
package com.zalmeto.internal.services.onetimepassword.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class GenerateOTPResponse(
    val message: String? = null
) {
    class Deserializer : EPSResponseDeserializable<GenerateOTPResponse> {
        /**
         * Unknown keys are skipped; a missing message decodes as null.
         */
        override fun deserialize(content: String): GenerateOTPResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
