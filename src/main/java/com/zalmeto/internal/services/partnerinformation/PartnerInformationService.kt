package com.zalmeto.internal.services.partnerinformation

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.partnerinformation.models.PrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.models.ServiceDetails
import com.zalmeto.internal.services.partnerinformation.models.Terms
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.AuthenticatedRequest

/**
 * Implements java.io.Serializable, so every field, partnerRTN included, has to stay serializable.
 */
class PartnerInformationService(private val partnerRTN: String) : EPSService, java.io.Serializable {
    /**
     * The non-null assertion holds because a named top-level class always has a canonical name.
     */
    override val TAG: String = PartnerInformationService::class.java.canonicalName!!

    /**
     * Same tag as the instance property, for use where no instance exists.
     */
    companion object {
        val TAG: String = PartnerInformationService::class.java.canonicalName!!
    }

    /**
     * An interface callback that receives the corresponding response when an operation completes.
     */
    interface PartnerInformationListener<T : Any> {
        /**
         * Any of the three may be null; the value and error are passed through from the request
         * result unchanged.
         */
        fun onCompletion(response: EPSResponse?, serializedObject: T?, error: EPSError?)
    }

    enum class Operations(val value: String) {
        ServiceDetails("/api/bundle/service-details"),
        PrivacyPolicy("/api/privacy-policy"),
        Terms("/app/terms-and-conditions");
    }

    /**
     * Get service details
     * @param listener the listener to receive the response
     */
    fun getServiceDetails(listener: PartnerInformationListener<List<ServiceDetails>>? = null) {

        val request =
            EPSRequestManager.getInstance().get(Operations.ServiceDetails.value)

        val authenticatedRequest = AuthenticatedRequest(request)

        // The token is read when the call is made, so each request carries whatever token the
        // manager holds at that moment. With no listener the request still runs and its outcome is
        // dropped.
        authenticatedRequest.bearer(EPSRequestManager.getInstance().userToken)
            .responseObject(ServiceDetails.ListDeserializer()) { _, response, result ->
                listener?.onCompletion(response, result.component1(), result.component2())
        }
    }

    /**
     * Get Privacy Policy contents
     * @param listener the listener to receive the response
     */
    fun getPrivacyPolicy(listener: PartnerInformationListener<PrivacyPolicy>? = null) {
        val request =
            EPSRequestManager.getInstance().get(Operations.PrivacyPolicy.value)

        val authenticatedRequest = AuthenticatedRequest(request)

        authenticatedRequest.bearer(EPSRequestManager.getInstance().userToken)
            .responseObject(PrivacyPolicy.Deserializer()) { _, response, result ->
               listener?.onCompletion(response, result.component1(), result.component2())
            }
    }

    /**
     * Get Terms
     * @param listener the listener to receive the response
     */
    fun getTerms(listener: PartnerInformationListener<Terms>? = null) {
        val request =
            EPSRequestManager.getInstance().get(Operations.Terms.value)

        val authenticatedRequest = AuthenticatedRequest(request)

        authenticatedRequest.bearer(EPSRequestManager.getInstance().userToken)
            .responseObject(Terms.Deserializer()) { _, response, result ->
                listener?.onCompletion(response, result.component1(), result.component2())
            }
    }

}

/**
 * Get service details, delivering the response to a completion function
 * @param completion the function to receive the response
 */
fun PartnerInformationService.getServiceDetails(completion: (EPSResponse?, List<ServiceDetails>?, EPSError?) -> Unit) {
    // The listener is not a fun interface, so a trailing lambda cannot match the member overload
    // and resolves to this extension instead.
    getServiceDetails(object : PartnerInformationService.PartnerInformationListener<List<ServiceDetails>> {
        override fun onCompletion(response: EPSResponse?, serializedObject: List<ServiceDetails>?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Get Privacy Policy contents, delivering the response to a completion function
 * @param completion the function to receive the response
 */
fun PartnerInformationService.getPrivacyPolicy(completion: (EPSResponse?, PrivacyPolicy?, EPSError?) -> Unit) {
    getPrivacyPolicy(object : PartnerInformationService.PartnerInformationListener<PrivacyPolicy> {
        override fun onCompletion(response: EPSResponse?, serializedObject: PrivacyPolicy?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Get Terms, delivering the response to a completion function
 * @param completion the function to receive the response
 */
fun PartnerInformationService.getTerms(completion: (EPSResponse?, Terms?, EPSError?) -> Unit) {
    getTerms(object : PartnerInformationService.PartnerInformationListener<Terms> {
        override fun onCompletion(response: EPSResponse?, serializedObject: Terms?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}
