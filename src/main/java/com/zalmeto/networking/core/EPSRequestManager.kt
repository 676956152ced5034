package com.zalmeto.networking.core

import android.os.Handler
import android.os.Looper
import com.zalmeto.networking.models.EPSUserToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The one place EPS requests are made: holds the process-wide base path and user token, builds
 * requests against the base path and sends them with OkHttp. Handlers run on the main thread.
 */
class EPSRequestManager private constructor() : EPSRequestFactory.Convenience {

    @Volatile
    @JvmField
    var basePath: String? = null

    @Volatile
    @JvmField
    var userToken: EPSUserToken = EPSUserToken.empty

    /**
     * HTTP/1.1 only, so error responses keep their reason phrase (HTTP/2 has none), which the
     * services test before re-reading an error body.
     */
    private val client = OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1)).build()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setBasePath(basePath: String) {
        this.basePath = basePath
    }

    fun getUserToken(): EPSUserToken = userToken

    fun setUserToken(userToken: EPSUserToken) {
        this.userToken = userToken
    }

    override fun request(convertible: EPSRequestFactory.EPSRequestConvertible): EPSRequest = convertible.request

    override fun request(
        method: Method,
        convertible: EPSRequestFactory.PathStringConvertible,
        parameters: List<Pair<String, Any?>>?
    ): EPSRequest = request(method, convertible.path, parameters)

    /**
     * A path that is not a full URL is appended to the base path. Parameters go to the query.
     */
    override fun request(method: Method, path: String, parameters: List<Pair<String, Any?>>?): EPSRequest {
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path
        else basePath.orEmpty().removeSuffix("/") + (if (path.startsWith("/")) path else "/$path")
        return DefaultEPSRequest(method, url, parameters.orEmpty())
    }

    override fun get(convertible: EPSRequestFactory.PathStringConvertible, parameters: List<Pair<String, Any?>>?) =
        request(Method.GET, convertible, parameters)

    override fun get(path: String, parameters: List<Pair<String, Any?>>?) = request(Method.GET, path, parameters)

    override fun post(convertible: EPSRequestFactory.PathStringConvertible, parameters: List<Pair<String, Any?>>?) =
        request(Method.POST, convertible, parameters)

    override fun post(path: String, parameters: List<Pair<String, Any?>>?) = request(Method.POST, path, parameters)

    override fun put(convertible: EPSRequestFactory.PathStringConvertible, parameters: List<Pair<String, Any?>>?) =
        request(Method.PUT, convertible, parameters)

    override fun put(path: String, parameters: List<Pair<String, Any?>>?) = request(Method.PUT, path, parameters)

    override fun delete(convertible: EPSRequestFactory.PathStringConvertible, parameters: List<Pair<String, Any?>>?) =
        request(Method.DELETE, convertible, parameters)

    override fun delete(path: String, parameters: List<Pair<String, Any?>>?) = request(Method.DELETE, path, parameters)

    /**
     * Sends [request] on OkHttp's threads; [completion] gets the response and, for a transport
     * failure or a status outside 2xx, the error. It runs on the sending thread.
     */
    internal fun send(request: EPSRequest, completion: (EPSResponse, EPSError?) -> Unit) {
        val call = try {
            val url = request.url.toHttpUrl().newBuilder().apply {
                request.parameters.forEach { (name, value) -> if (value != null) addQueryParameter(name, value.toString()) }
            }.build()
            val body = request.body?.toRequestBody(request.contentType?.toMediaTypeOrNull())
                ?: if (request.method == Method.POST || request.method == Method.PUT) ByteArray(0).toRequestBody() else null
            val builder = Request.Builder().url(url).method(request.method.value, body)
            request.headers.forEach { (name, value) -> builder.header(name, value) }
            client.newCall(builder.build())
        } catch (e: IllegalArgumentException) {
            completion(EPSResponse(request.url), EPSError.wrap(e))
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                completion(EPSResponse(request.url), EPSError.wrap(e))
            }

            override fun onResponse(call: Call, response: Response) {
                val data = try {
                    response.use { it.body?.bytes() ?: ByteArray(0) }
                } catch (e: IOException) {
                    return onFailure(call, e)
                }
                val epsResponse = EPSResponse(request.url, response.code, response.message, data)
                val error = if (response.isSuccessful) null
                else EPSError.wrap(IOException("HTTP Exception ${response.code} ${response.message}".trim()))
                completion(epsResponse, error)
            }
        })
    }

    /**
     * Runs [block] on the Android main thread.
     */
    internal fun callback(block: () -> Unit) {
        mainHandler.post(block)
    }

    companion object {
        @JvmField
        val instance = EPSRequestManager()

        @JvmStatic
        fun getInstance(): EPSRequestManager = instance
    }
}
