/*
 * Reads the expiry and session id claims of a user token's JSON claims.
 */
package com.zalmeto.networking.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The claims of a user JWT: expiry (claim "exp", seconds since the epoch) and session id.
 */
class UserTokenBody(val expiration: Date?, val sessionId: String?) {
    class Deserializer : EPSResponseDeserializable<UserTokenBody> {
        /**
         * Always returns a value, so the response form's no-value error never fires; text that is
         * not a JSON object throws.
         */
        override fun deserialize(content: String): UserTokenBody? {
            val claims = Json.parseToJsonElement(content).jsonObject
            // exp 60 becomes Date(60000); a JSON null sessionId gives null, and a number gives its
            // text.
            return UserTokenBody(
                claims["exp"]?.jsonPrimitive?.longOrNull?.let { Date(it * 1000) },
                claims["sessionId"]?.jsonPrimitive?.contentOrNull
            )
        }
    }
}
