/*
 * Fetches credit authentication questions and submits answers over authenticated HTTP calls,
 * reporting each outcome to a listener as a response, an error, or both parts of a result. Both
 * methods first check the shared request manager's user token. If that check fails, the listener
 * is called at once with a wrapped "Token Expired" error, and no request is made. Otherwise the
 * path from Operations goes to the manager's get or post, the same token is attached as a bearer
 * credential, and the response is decoded by the model's own Deserializer. Submitting also sends
 * the request model's body as JSON.
 */
package com.zalmeto.epsintegration.services.creditAuthentication

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthQuestions
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthResponse
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthenticationRequest
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import java.io.Serializable

class CreditAuthenticationService : EPSService, Serializable {

    /**
     * When the token check fails, response is null and error is set; otherwise both are taken
     * straight from the decoded result.
     */
    interface CreditAuthenticationListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    override val TAG: String = Companion.TAG

    private enum class Operations(val value: String) {
        Questions("/app/enrollment/verification"),
        Submit("/app/enrollment/verification/submission")
    }

    /** get CreditAuthenticationService questions
     *
     */
    fun getCreditAuthQuestions(listener: CreditAuthenticationListener<CreditAuthQuestions>?) {
        if (EPSRequestManager.getInstance().userToken.isValid()) {
            val url = EPSRequestManager.getInstance().get(Operations.Questions.value)
            val request = AuthenticatedRequest(url).bearer(EPSRequestManager.getInstance().userToken)
            // The listener is nullable here, so a null caller still sends the request but receives
            // nothing back.
            request.responseObject(CreditAuthQuestions.Deserializer()) { _, _, result ->
                listener?.onCompletion(result.component1(), result.component2())
            }
        } else {
            listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
        }
    }

    /**
     * @param request CreditAuthenticationRequest
     * @param listener CreditAuthenticationListener<CreditAuthResponse>
     */
    fun submit(
        request: CreditAuthenticationRequest,
        listener: CreditAuthenticationListener<CreditAuthResponse>
    ) {
        if (EPSRequestManager.getInstance().userToken.isValid()) {
            val apiRequest = EPSRequestManager.getInstance().post(Operations.Submit.value)
            val response = AuthenticatedRequest(apiRequest).bearer(EPSRequestManager.getInstance().userToken).jsonBody(request.body())
            // The listener is non-null here, so both the token failure and the network result
            // always reach the caller.
            response.responseObject(CreditAuthResponse.Deserializer()) { _, _, result ->
                listener.onCompletion(result.component1(), result.component2())
            }
        } else {
            listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
        }
    }

    companion object {
        /**
         * Holds the class's canonical name; the instance TAG above overrides EPSService by
         * returning this value.
         */
        val TAG = CreditAuthenticationService::class.java.canonicalName
    }
}
