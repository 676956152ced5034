/*
 * Sends one phone number to the phone-profile endpoint and hands back the decoded profile. Each
 * profile call builds a POST from the operation path and the partner parameters, adds the bearer
 * token and the number's JSON body, and decodes the reply with PhoneProfileResponse.Deserializer.
 * The result reaches the optional listener through onCompletion with the response, the decoded
 * object or null, and the error.
 */
package com.zalmeto.internal.services.phoneinformation

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.phoneinformation.models.PhoneNumber
import com.zalmeto.internal.services.phoneinformation.models.PhoneProfileResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import com.zalmeto.networking.models.EPSUserToken
import java.io.Serializable

class PhoneInformationService(private val partnerRTN: String): EPSService, Serializable {

    override val TAG: String = Companion.TAG

    enum class Operations(val value: String) {
        Profile("/phone-profile");
    }


    interface PhoneInformationListener<T>
    {
        fun onCompletion(response: EPSResponse, serializedObject: T?, error: EPSError?)
    }

    /**
     * Returns a one-entry list pairing the key "RTN" with the constructor's partnerRTN. Every
     * profile call sends it as request parameters.
     */
    private fun partnerParams(): List<Pair<String, Any>>
    {
        val partnerParams = mutableListOf<Pair<String,Any>>("RTN" to partnerRTN)
        return partnerParams
    }

    fun profile(
        token:EPSUserToken,
        phoneNumber:PhoneNumber,
        listener: PhoneInformationListener<PhoneProfileResponse>? = null
    ){
        val operation:String= Operations.Profile.value
        val postBody = phoneNumber.body()

        val request= EPSRequestManager.getInstance().post(
            operation,
            partnerParams()
        )
        // The callback's third argument carries the decoded PhoneProfileResponse as component1 and
        // the error as component2. Both are forwarded as they stand.
        AuthenticatedRequest(request).bearer(token.value).jsonBody(postBody).responseObject(PhoneProfileResponse.Deserializer())
        { _, response, serializedObject ->
            if (serializedObject.component1() == null) {
                listener?.onCompletion( response,null,serializedObject.component2())
                return@responseObject
            }
            listener?.onCompletion( response,serializedObject.component1(),serializedObject.component2())
        }

    }

    companion object {
        /**
         * The !! throws if canonicalName returns null. It returns non-null for a named top-level
         * class like this one.
         */
        val TAG: String = PhoneInformationService::class.java.canonicalName!!
    }
}
