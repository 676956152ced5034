/*
 * Bridges kotlinx serializers to EPSResponseDeserializable so that requests can decode bodies by
 * type.
 */
package com.zalmeto.networking.serialization

import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.core.result.EPSResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Sends the request and decodes the body as [T] with its kotlinx serializer.
 */
inline fun <reified T : Any> EPSRequest.responseObject(
    noinline handler: (EPSRequest, EPSResponse, EPSResult<T, EPSError>) -> Unit
): EPSRequest = responseObject(kotlinxDeserializerOf(serializer<T>()), handler)

/**
 * The default Json is built once per call of this function and is shared by every decode of the
 * returned deserializer.
 */
fun <T : Any> kotlinxDeserializerOf(
    loader: DeserializationStrategy<T>,
    json: Json = Json { ignoreUnknownKeys = true }
) = object : EPSResponseDeserializable<T> {
    // Malformed text or a missing required field throws, which DefaultEPSRequest wraps as an error
    // result.
    override fun deserialize(content: String): T = json.decodeFromString(loader, content)
}
