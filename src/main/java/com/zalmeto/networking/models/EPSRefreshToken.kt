/*
 * Wraps a dot-separated token string and decodes its middle part into a RefreshTokenBody when the
 * object is built. The companion serves as the kotlinx serializer: it reads the raw string but
 * writes nothing. The nested Deserializer builds the same object from response content. Both paths
 * run the init block, so a malformed string fails as soon as the token is constructed.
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

data class EPSRefreshToken(val value: String) {
    class Deserializer : EPSResponseDeserializable<EPSRefreshToken> {
        override fun deserialize(content: String) : EPSRefreshToken {
            return EPSRefreshToken(content)
        }
    }

    companion object : KSerializer<EPSRefreshToken> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EPSRefreshTokenSerializer", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): EPSRefreshToken {
            return EPSRefreshToken(decoder.decodeString())
        }

        override fun serialize(encoder: Encoder, obj: EPSRefreshToken) {
            // Do nothing we don't need to serialize this
        }
    }
    private val header: String
    val body: RefreshTokenBody
    private val signature: String

    init {
        val tokenParts = value.split(".")
        this.header = tokenParts[0]
        // Maps URL-safe '-' and '_' back to '+' and '/' so Base64.DEFAULT accepts the segment; for
        // "a.b.c" the header is "a", only "b" is decoded, the signature is "c", and fewer than
        // three parts throws IndexOutOfBoundsException.
        this.body = RefreshTokenBody.Deserializer().deserialize(String(Base64.decode(tokenParts[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charset.defaultCharset()))
        this.signature = tokenParts[2]
    }
}
