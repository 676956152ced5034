/*
 * Holds a user token string with its split parts and a UserTokenBody decoded from the middle
 * segment. Parsing happens in the public constructor, which both the companion's kotlinx
 * deserialize and the nested Deserializer call; serializing writes nothing. The shared empty
 * instance comes from the private constructor. That constructor skips parsing and leaves every
 * string blank and the body null.
 */
package com.zalmeto.networking.models

import android.util.Base64
import com.zalmeto.networking.core.EPSResponseDeserializable
import java.nio.charset.Charset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EPSUserToken {
    class Deserializer : EPSResponseDeserializable<EPSUserToken> {
        override fun deserialize(content: String) : EPSUserToken {
            return EPSUserToken(content)
        }
    }

    companion object : KSerializer<EPSUserToken> {
        /**
         * Ready-made token with no parts; building one from "" instead would throw, since
         * splitting "" yields a single part.
         */
        val empty = EPSUserToken()
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EPSUserTokenSerializer", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): EPSUserToken {
            return EPSUserToken(decoder.decodeString())
        }

        override fun serialize(encoder: Encoder, obj: EPSUserToken) {
            // Do nothing we don't need to serialize this
        }
    }
    private val header: String
    val value: String
    val body: UserTokenBody?
    private val signature: String

    constructor(value: String) {
        this.value = value
        val tokenParts = value.split(".")
        this.header = tokenParts[0]
        // Same decoding as the refresh token: URL-safe characters go back to the standard Base64
        // alphabet first, and fewer than three dot-separated parts throws
        // IndexOutOfBoundsException.
        this.body = UserTokenBody.Deserializer().deserialize(String(Base64.decode(tokenParts[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charset.defaultCharset()))
        this.signature = tokenParts[2]
    }

    private constructor() {
        this.header = ""
        this.body = null
        this.signature = ""
        this.value = ""
    }
}
