package com.zalmeto.networking.core

import com.zalmeto.networking.core.result.EPSResult

/**
 * An HTTP request to an EPS service, built by [EPSRequestManager]. [responseObject] sends it off
 * the main thread and hands the outcome to the handler on the main thread.
 */
interface EPSRequest {
    val method: Method
    val url: String
    val parameters: List<Pair<String, Any?>>
    val headers: Map<String, String>
    val body: String?
    val contentType: String?

    fun header(name: String, value: String): EPSRequest

    fun body(body: String, contentType: String): EPSRequest

    /**
     * Sends the request. An HTTP status outside 2xx, a transport failure or a body the
     * [deserializer] cannot read gives an error result; the response keeps status, reason and body.
     */
    fun <T : Any> responseObject(
        deserializer: EPSResponseDeserializable<T>,
        handler: (EPSRequest, EPSResponse, EPSResult<T, EPSError>) -> Unit
    ): EPSRequest
}

internal class DefaultEPSRequest(
    override val method: Method,
    override val url: String,
    override val parameters: List<Pair<String, Any?>>
) : EPSRequest {
    override val headers = mutableMapOf<String, String>()
    override var body: String? = null
    override var contentType: String? = null

    override fun header(name: String, value: String): EPSRequest {
        headers[name] = value
        return this
    }

    override fun body(body: String, contentType: String): EPSRequest {
        this.body = body
        this.contentType = contentType
        return this
    }

    override fun <T : Any> responseObject(
        deserializer: EPSResponseDeserializable<T>,
        handler: (EPSRequest, EPSResponse, EPSResult<T, EPSError>) -> Unit
    ): EPSRequest {
        EPSRequestManager.instance.send(this) { response, error ->
            val result = if (error != null) EPSResult<T, EPSError>(null, error) else try {
                EPSResult(deserializer.deserialize(response), null)
            } catch (e: Exception) {
                EPSResult(null, EPSError.wrap(e))
            }
            EPSRequestManager.instance.callback { handler(this, response, result) }
        }
        return this
    }
}
