package com.zalmeto.networking.core

/**
 * Turns a response into a [T]. Implementations override [deserialize] for the body text; the
 * response form reads the body as UTF-8 text and throws when no value comes out of it.
 */
interface EPSResponseDeserializable<out T : Any> {

    fun deserialize(response: EPSResponse): T =
        deserialize(String(response.data, Charsets.UTF_8))
            ?: throw IllegalStateException("No value could be read from the response of ${response.url}")

    fun deserialize(content: String): T? = null
}
