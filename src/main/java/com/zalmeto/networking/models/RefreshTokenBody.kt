/*
 * Reads the expiry claim of a refresh token's JSON claims into a Date.
 */
package com.zalmeto.networking.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The claims of a refresh JWT: expiry (claim "exp", seconds since the epoch).
 */
class RefreshTokenBody(val expiration: Date?) {
    class Deserializer : EPSResponseDeserializable<RefreshTokenBody> {
        override fun deserialize(content: String): RefreshTokenBody {
            // Throws when the text is not a JSON object.
            val claims = Json.parseToJsonElement(content).jsonObject
            // An absent or non-numeric exp gives null. Seconds become milliseconds, so exp 60
            // yields Date(60000).
            return RefreshTokenBody(claims["exp"]?.jsonPrimitive?.longOrNull?.let { Date(it * 1000) })
        }
    }
}
