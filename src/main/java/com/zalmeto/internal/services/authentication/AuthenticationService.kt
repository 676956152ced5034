/*
 * Logs a user in: login posts the credential as JSON, with the partner RTN as a parameter, and
 * passes the decoded response or the error to an optional listener. On success the returned user
 * token is stored on the request manager. On a failure that carries a response message, the error
 * body is decoded on an IO coroutine and reported on the main thread. The top-level extension
 * accepts a lambda in place of a listener.
 */
package com.zalmeto.internal.services.authentication

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.authentication.models.EPSCredential
import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.jsonBody

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthenticationService(private val partnerRTN: String) : EPSService, Serializable {
    interface AuthenticationListener<T> {
        fun onCompletion(response: EPSResponse, serializedObject: T?, error: EPSError?)
    }

    companion object {
        /**
         * The fully qualified class name, which is the key the EPS getters use to look this
         * service up.
         */
        val TAG = (AuthenticationService::class.java).canonicalName
    }

    override val TAG: String
        get() = AuthenticationService.TAG

    private fun partnerParams(): List<Pair<String, Any>> = mutableListOf<Pair<String, Any>>(
        "RTN" to partnerRTN
    )

    fun login(credential: EPSCredential, listener: AuthenticationListener<EPSLoginResponse>? = null) {
        EPSRequestManager.getInstance()
            .post(Operations.Login.value, partnerParams())
            .jsonBody(credential.body())
            .responseObject(EPSLoginResponse.Deserializer()) { _, response, result ->
                if (result.component1() == null) {
                    // With no response message there is nothing to decode, so the error is
                    // reported at once with a null object, on whatever thread runs this callback.
                    if (response.responseMessage.isEmpty()) {
                        listener?.onCompletion(response, null, result.component2())
                    } else {
                        // Parse the error body off the main thread, then report back on the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            // Any exception while decoding the error body becomes null, so the
                            // listener is still called.
                            val serializedError: EPSLoginResponse? =
                                runCatching { EPSLoginResponse.Deserializer().deserialize(response) }.getOrNull()
                            withContext(Dispatchers.Main) {
                                listener?.onCompletion(
                                    response,
                                    serializedError,
                                    result.component2()
                                )
                            }
                        }
                    }
                } else {
                    // The token is set before the listener runs, so requests the listener makes
                    // through the manager find it already in place, and a null token leaves the
                    // manager unchanged.
                    result.component1()?.userToken?.let {
                        EPSRequestManager.getInstance().setUserToken(it)
                    }
                    listener?.onCompletion(response, result.component1(), result.component2())
                }
            }
    }

    private enum class Operations(val value: String) {
        Login("/app/login/v2"),
        Logout("/logout");
    }
}

@JvmName("login")
fun AuthenticationService.login(credential: EPSCredential, completion: (r: EPSResponse, s: EPSLoginResponse?, e: EPSError?) -> Unit) {
    // A lambda cannot stand in for AuthenticationListener, which is not a fun interface, so a
    // trailing-lambda call resolves to this extension and the lambda is wrapped in an object.
    this.login(
        credential,
        object : AuthenticationService.AuthenticationListener<EPSLoginResponse> {
            override fun onCompletion(response: EPSResponse, serializedObject: EPSLoginResponse?, error: EPSError?) {
                completion(response, serializedObject, error)
            }
        }
    )
}
