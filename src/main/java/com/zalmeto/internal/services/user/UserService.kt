/*
 * Wraps authenticated user-profile endpoints (phone numbers, deferring phone verification, profile
 * completion, opt-outs and subscriber details) behind callback-style methods. Each method builds a
 * request through the shared EPSRequestManager singleton and attaches a bearer token. Write calls
 * also attach a JSON body and the partner RTN parameter. The response is deserialized into a
 * model, and the response, the model and the error go to an optional UserServiceListener. When the
 * typed result is null, the write methods try to deserialize the raw response again, so a body
 * sent with an error can still reach the listener.
 */
package com.zalmeto.internal.services.user

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.user.models.OptOutRequest
import com.zalmeto.internal.services.user.models.Phone
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.zalmeto.internal.services.user.models.UserRequest
import com.zalmeto.internal.services.user.models.UserResponse
import com.zalmeto.internal.services.user.models.UserTelephonesResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import com.zalmeto.networking.models.EPSUserToken
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The only instance state is partnerRTN. Every method that takes an explicit token sends it as the
 * "RTN" parameter.
 */
class UserService(private val partnerRTN: String) : EPSService, Serializable {
    override val TAG = UserService.TAG

    companion object {
        val TAG: String = UserService::class.java.canonicalName!!
    }

    /**
     * Each value is the path handed to the request manager's put, post, delete or get. Add and
     * delete share the telephones path and differ only by HTTP verb.
     */
    enum class Operations(val value: String) {
        UserTelephones("/user/telephones"),
        DeferPhoneVerification("/remind-me-later"),
        ProfileCompletion("/api/profile-completion"),
        OptOut("/api/profile-completion/opt-out"),
        SubscriberUpdate("/api/subscriber/personal"),
    }

    /**
     * A new list is built on each call, so no request shares or alters another's parameters.
     */
    private fun partnerParams(): List<Pair<String, Any?>> = mutableListOf("RTN" to partnerRTN)

    fun updateSubscriberInfo(token: EPSUserToken,
                     userRequest: UserRequest,
                     listener: UserServiceListener<UserResponse>? = null) {
        val jsonString = userRequest.body()
        val request = EPSRequestManager.getInstance().put(Operations.SubscriberUpdate.value, partnerParams())

        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonString).responseObject(UserResponse.Deserializer()) { _, response, result ->
                if (result.component1() == null) {
                    // An empty responseMessage skips the second parse, and the listener receives a
                    // null model on the callback's own thread.
                    if (response.responseMessage.isEmpty()) {
                        listener?.onCompletion(response, null, result.component2())
                    } else {
                        // Parse the error body off the main thread, then report back on the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            // runCatching turns a failed parse into null, so the listener is still
                            // called. In this branch alone, the listener runs on the main
                            // dispatcher.
                            val serializedError = runCatching { UserResponse.Deserializer().deserialize(response) }.getOrNull()
                            withContext(Dispatchers.Main) {
                                listener?.onCompletion(response, serializedError, result.component2())
                            }
                        }
                    }
                } else {
                    listener?.onCompletion(response, result.component1(), result.component2())
                }
            }
    }

    fun add(token: EPSUserToken,
                     phone: Phone,
                     listener: UserServiceListener<UserTelephonesResponse>? = null) {
        val jsonString = phone.body()
        val request = EPSRequestManager.getInstance().post(Operations.UserTelephones.value, partnerParams())

        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonString).responseObject(UserTelephonesResponse.Deserializer()) { _, response, result ->
                if (result.component1() == null) {
                    // Same fallback as in updateSubscriberInfo, but without the responseMessage
                    // check and without switching threads. The parse runs on whatever thread
                    // delivers the callback.
                    val userTelephonesResponse = runCatching { UserTelephonesResponse.Deserializer().deserialize(response) }.getOrNull()
                    listener?.onCompletion(response, userTelephonesResponse, result.component2())
                } else {
                    listener?.onCompletion(response, result.component1(), result.component2())
                }
            }
    }

    fun delete(token: EPSUserToken,
                     phone: Phone,
                     listener: UserServiceListener<UserTelephonesResponse>? = null) {
        val jsonString = phone.body()
        val request = EPSRequestManager.getInstance().delete(Operations.UserTelephones.value, partnerParams())

        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonString).responseObject(UserTelephonesResponse.Deserializer()) { _, response, result ->
                if (result.component1() == null) {
                    // Mirrors add: same path and fallback, using the DELETE verb with the phone as
                    // the JSON body.
                    val userTelephonesResponse = runCatching { UserTelephonesResponse.Deserializer().deserialize(response) }.getOrNull()
                    listener?.onCompletion(response, userTelephonesResponse, result.component2())
                } else {
                    listener?.onCompletion(response, result.component1(), result.component2())
                }
            }
    }

    /**
     * Takes its token from the manager's userToken rather than a parameter and sends no RTN
     * parameter. The typed result goes straight to the listener, with no second parse.
     */
    fun deferPhoneVerification(listener: UserServiceListener<UserTelephonesResponse>? = null) {
        AuthenticatedRequest(EPSRequestManager.getInstance().get(Operations.DeferPhoneVerification.value))
            .bearer(EPSRequestManager.getInstance().userToken)
            .responseObject(UserTelephonesResponse.Deserializer()) { _, response, result ->
                listener?.onCompletion(response, result.component1(), result.component2())
            }
    }

    /**
     * Works like deferPhoneVerification: it uses the manager's stored token, sends no partner
     * parameters and has no fallback parse.
     */
    fun getProfileCompletion(listener: UserServiceListener<ProfileCompletion>? = null) {
        AuthenticatedRequest(EPSRequestManager.getInstance().get(Operations.ProfileCompletion.value))
            .bearer(EPSRequestManager.getInstance().userToken).responseObject(ProfileCompletion.Deserializer()) { _, r, result ->
                listener?.onCompletion(r, result.component1(), result.component2())
            }
    }

    fun optOutElements(token: EPSUserToken,
                       optOutRequest: OptOutRequest,
                       listener: UserServiceListener<ProfileCompletion>? = null) {
        val jsonString = optOutRequest.body()
        val request = EPSRequestManager.getInstance().post(Operations.OptOut.value, partnerParams())
        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonString).responseObject(ProfileCompletion.Deserializer()) { _, r, result ->
                if (result.component1() == null) {
                    // On a null result, the raw response is parsed again as ProfileCompletion. A
                    // failure yields a null model instead of an exception.
                    val profileCompletion = runCatching { ProfileCompletion.Deserializer().deserialize(r) }.getOrNull()
                    listener?.onCompletion(r, profileCompletion, result.component2())
                } else {
                    listener?.onCompletion(r, result.component1(), result.component2())
                }
            }
    }

    /**
     * As a fun interface it can be passed as a lambda. serializedObject is null whenever both
     * deserialization attempts fail, and error is whatever the request result reported.
     */
    fun interface UserServiceListener<T> {
        fun onCompletion(response: EPSResponse, serializedObject: T?, error: EPSError?)
    }
}
