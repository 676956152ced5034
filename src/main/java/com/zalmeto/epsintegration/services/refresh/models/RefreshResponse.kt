package com.zalmeto.epsintegration.services.refresh.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.models.EPSUserToken
import kotlinx.serialization.Serializable

/**
 * Answer of the token refresh: the new user token, decoded from its JWT string.
 */
@Serializable
data class RefreshResponse(
    @Serializable(with = EPSUserToken.Companion::class)
    val userToken: EPSUserToken
) {
    class Deserializer : EPSResponseDeserializable<RefreshResponse> {
        override fun deserialize(content: String): RefreshResponse =
            json.decodeFromString(serializer(), content)
    }
}
