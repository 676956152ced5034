/*
 * Holds the login reply as a serializable data class and turns raw JSON text into it through the
 * nested Deserializer. Every property is nullable and defaults to null, so keys missing from the
 * payload simply leave null values. The two token properties are decoded with the companion
 * objects of their own types as serializers.
 */
package com.zalmeto.internal.services.authentication.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.models.EPSRefreshToken
import com.zalmeto.networking.models.EPSUserToken
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class EPSLoginResponse(
    val subscriberNumber: String? = null,
    val redirect: String? = null,
    val roles: Array<String>? = null,
    val sessionId: String? = null,
    val concurrentSession: Boolean? = null,
    val concurrentSessionMessage: String? = null,
    val message: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val supportPhone: String? = null,
    val accountLocked: Boolean? = null,
    val passiveAuthEnabledForUserSubtype: Boolean? = null,
    var userPhones: Array<UserPhone>? = null,
    var subtype: Subtype? = null,
    @Serializable(with = EPSRefreshToken.Companion::class)
    val refreshToken: EPSRefreshToken? = null,
    val emailAsUserId: Boolean? = null,
    val platformCrossReference: String? = null,
    val digitalPrivacy: Boolean? = null,
    val creditServiceStatus: CreditServiceStatus? = null,
    @Serializable(with = EPSUserToken.Companion::class)
    val userToken: EPSUserToken? = null
) {
    class Deserializer : EPSResponseDeserializable<EPSLoginResponse> {
        override fun deserialize(content: String): EPSLoginResponse? {
            // With ignoreUnknownKeys, extra keys in the payload are skipped rather than failing
            // the decode; a fresh configuration is built on each call.
            val json = Json { ignoreUnknownKeys = true }
            // Malformed JSON or a value of the wrong type makes decodeFromString throw instead of
            // returning null.
            return json.decodeFromString(serializer(), content)
        }
    }
}
