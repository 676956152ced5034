/*
 * Decodes a status and message pair from a response body; both default to null when their keys are
 * missing.
 */
package com.zalmeto.epsintegration.services.socialMedia.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaConfirm(
    val status: String? = null,
    val message: String? = null
) {
    /**
     * Decodes the raw content string with the generated serializer and the shared json.
     */
    class Deserializer : EPSResponseDeserializable<SocialMediaConfirm> {
        override fun deserialize(content: String): SocialMediaConfirm =
            json.decodeFromString(serializer(), content)
    }
}
