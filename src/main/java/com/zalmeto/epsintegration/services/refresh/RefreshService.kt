package com.zalmeto.epsintegration.services.refresh

import com.zalmeto.epsintegration.BuildConfig
import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.refresh.models.RefreshResponse
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.models.EPSRefreshToken
import java.io.Serializable

/**
 * Service use for refreshing the current User session/token.
 */
class RefreshService : EPSService, Serializable {
    companion object {
        val TAG: String = RefreshService::class.java.canonicalName!!
    }
    override val TAG: String
        get() = RefreshService.TAG

    enum class Operations(val value: String) {
        Refresh("/app/login/refresh"),
    }

    /**
     * Listener interface to be implemented by classes using RefreshService
     */
    interface RefreshListener<T> {
        fun onCompletion(response: T?,
                         error: EPSError?)
    }

    /**
     * This will perform a refresh of the User's token. When this is called, it should be called
     * with the refresh token value, and the response will contain a new token.
     *
     * @param token - the current refresh token for the user
     * @param listener - listener
     */
    fun refresh(token: EPSRefreshToken,
                listener: RefreshListener<RefreshResponse>? = null) {
        // The demo flavor returns a canned response without a request, and the shared user token
        // is left unchanged.
        if (BuildConfig.FLAVOR == "demo") {
            listener?.onCompletion(Config.getDemoRefreshServiceResponse(), null)
        }
        else {

            // The refresh token, not the current user token, is the bearer credential for this
            // call.
            val request = AuthenticatedRequest(EPSRequestManager.getInstance().post(Operations.Refresh.value)).bearer(token.value)

            request.responseObject(RefreshResponse.Deserializer()) { req, httpRes, res ->
                res.component1()?.also {
                    // The new user token is stored on the shared EPSRequestManager before the
                    // listener runs, so requests started from the callback already use it. On
                    // failure the old token stays.
                    EPSRequestManager.getInstance().userToken = it.userToken
                }
                listener?.onCompletion(
                    res.component1(),
                    res.component2()
                )
            }
        }
    }
}
