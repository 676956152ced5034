/*
 * Models an error response with an optional message, decoded from raw response text by the nested
 * Deserializer.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
data class CreditScoreError(
    val message: String? = null
) {
    internal class Deserializer: EPSResponseDeserializable<CreditScoreError> {
        /**
         * Malformed content makes decodeFromString throw; a missing message field decodes as null.
         */
        override fun deserialize(content: String): CreditScoreError? =
            json.decodeFromString<CreditScoreError>(content)
    }
}
