/*
 * Decodes a status and message pair from a response body; both stay null when their keys are
 * absent.
 */
package com.zalmeto.epsintegration.services.socialMedia.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaUnlink(
    val status: String? = null,
    val message: String? = null
) {
    /**
     * Decodes the raw content with the generated serializer through the shared json.
     */
    class Deserializer : EPSResponseDeserializable<SocialMediaUnlink> {
        override fun deserialize(content: String): SocialMediaUnlink =
            json.decodeFromString(serializer(), content)
    }
}
