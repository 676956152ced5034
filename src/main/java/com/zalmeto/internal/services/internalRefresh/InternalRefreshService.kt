/*
 * Refreshes the login session: it posts to the refresh endpoint with the refresh token as bearer
 * credential and deserializes the login response. Any returned user token is stored on the shared
 * request manager, and then the optional listener is notified.
 */
package com.zalmeto.internal.services.internalRefresh

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.models.EPSRefreshToken
import java.io.Serializable

class InternalRefreshService : EPSService, Serializable {

    enum class Operations constructor(val value: String) {
        Refresh("/app/login/refresh?verbose=true")
    }

    override val TAG: String = Companion.TAG

    fun refresh(
        token: EPSRefreshToken,
        listener: RefreshListener? = null
    ) {

        AuthenticatedRequest(
            EPSRequestManager.instance.post(
                Operations.Refresh.value
            )
        )
            .bearer(token.value)
            .responseObject(EPSLoginResponse.Deserializer()) { _, _, result ->
                result.component1()?.let {
                    // A new user token replaces the manager's token only when the response carries
                    // one; a failed request or a response without a token leaves the current token
                    // untouched.
                    it.userToken?.let { userToken ->
                        EPSRequestManager.instance.setUserToken(userToken)
                    }
                }
                // The listener fires after the token update, on success and failure alike, with
                // the response and error passed through.
                listener?.onCompletion(result.component1(), result.component2())
            }
    }

    interface RefreshListener {
        fun onCompletion(serializedObject: EPSLoginResponse?, error: EPSError?)
    }

    companion object {
        val TAG: String = InternalRefreshService::class.java.canonicalName
    }
}
