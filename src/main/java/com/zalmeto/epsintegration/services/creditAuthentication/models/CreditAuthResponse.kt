/*
 * Decodes a status and message pair from a response body; both stay null when their keys are
 * absent.
 */
package com.zalmeto.epsintegration.services.creditAuthentication.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Outcome of the submitted verification answers.
 */
@Serializable
data class CreditAuthResponse(
    val status: String? = null,
    val message: String? = null
) {
    /**
     * Implements EPSResponseDeserializable by decoding the whole content string with the generated
     * serializer.
     */
    class Deserializer : EPSResponseDeserializable<CreditAuthResponse> {
        override fun deserialize(content: String): CreditAuthResponse =
            json.decodeFromString(serializer(), content)
    }
}
