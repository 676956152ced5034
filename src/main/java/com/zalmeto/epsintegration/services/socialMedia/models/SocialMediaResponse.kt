package com.zalmeto.epsintegration.services.socialMedia.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Opt-in URLs of the providers not linked yet, and the accounts already linked.
 */
@Serializable
data class SocialMediaResponse(
    val optInUrls: List<OptInUrl> = emptyList(),
    val activeAccounts: List<SocialMediaAccount> = emptyList()
) {
    class Deserializer : EPSResponseDeserializable<SocialMediaResponse> {
        override fun deserialize(content: String): SocialMediaResponse =
            json.decodeFromString(serializer(), content)
    }
}
