/*
 * Fetches the partner's list of service details and hands it to an optional listener. In the demo
 * flavor, canned data from Config is returned at once, with no network call and no token check.
 * Otherwise, the shared EPSRequestManager's user token must pass isValid before an authenticated
 * GET is built. The listener then receives the deserialized list and error from the response
 * callback. If the token check fails, no request is sent and an error is reported.
 */
package com.zalmeto.epsintegration.services.partnerinformation

import com.zalmeto.epsintegration.BuildConfig
import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import java.io.Serializable

/**
 * Service to provide information about the partner
 */
class PartnerDetailsService : EPSService, Serializable {
    companion object {
        /**
         * The instance TAG getter returns this same string, so static and instance callers log
         * under one name.
         */
        val TAG: String = PartnerDetailsService::class.java.canonicalName!!
    }
    override val TAG: String
        get() = PartnerDetailsService.TAG

    /**
     * Each constant's value is the path passed to EPSRequestManager.get.
     */
    enum class Operations(val value: String) {
        ServiceDetails("/api/bundle/service-details"),
    }

    /**
     * Listener interface to be implemented by classes using PartnerDetailsService
     */
    interface PartnerInformationListener<T> {
        /**
         * Demo calls pass data with a null error, a failed token check passes null data with an
         * error, and network calls forward the result's two components as they are.
         */
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Call the EPS Partner Information service to provide information about the partner
     * @param listener - listener
     */

    fun getServiceDetails(listener: PartnerInformationListener<List<ServiceDetails>?>? = null) {
        if (BuildConfig.FLAVOR == "demo") {
            listener?.onCompletion(
                Config.getDemoListServiceDetailsResponse(),null)
        }
        else {
            // The token is read from the shared manager, so a token set elsewhere, for example by
            // RefreshService, is used here without being passed in.
            if (EPSRequestManager.getInstance().userToken.isValid()) {

                val getReq = EPSRequestManager.getInstance().get(Operations.ServiceDetails.value)

                val request = AuthenticatedRequest(getReq).bearer(EPSRequestManager.getInstance().userToken)
                // The listener is called only from this callback, so completion comes after the
                // request finishes rather than before getServiceDetails returns.
                request.responseObject(ServiceDetails.ListDeserializer()) { req, httpRes, res ->
                    listener?.onCompletion(res.component1(),res.component2())
                }
            } else {
                // Any token that fails isValid is reported as expired; no refresh is attempted
                // here.
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))

            }
        }
    }

}
