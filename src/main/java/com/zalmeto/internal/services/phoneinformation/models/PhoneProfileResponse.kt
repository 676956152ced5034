/*
 * Wraps the phone number profile result from the phone information response and decodes it from
 * JSON text.
 */
package com.zalmeto.internal.services.phoneinformation.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PhoneProfileResponse(
    val numberProfileResult: PhoneProfile? = null
) {
    class Deserializer : EPSResponseDeserializable<PhoneProfileResponse> {
        /**
         * Unknown keys are skipped; an absent result stays null.
         */
        override fun deserialize(content: String): PhoneProfileResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
