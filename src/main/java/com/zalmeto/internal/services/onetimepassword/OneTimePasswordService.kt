/*
 * Sends one-time-password requests for one partner. Each public method encodes its model as a JSON
 * string and posts it to the path held in Operations. The request carries the partner RTN as a
 * parameter and the user token as a bearer credential. The decoded result or the error then goes
 * to an optional listener. The only state is the RTN fixed at construction, so calls can be made
 * in any order and any number of times.
 */
package com.zalmeto.internal.services.onetimepassword

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.onetimepassword.models.GenerateOTPResponse
import com.zalmeto.internal.services.onetimepassword.models.OTP
import com.zalmeto.internal.services.onetimepassword.models.OTPType
import com.zalmeto.internal.services.onetimepassword.models.ValidationOTPResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import com.zalmeto.networking.models.EPSUserToken
import java.io.Serializable

/**
 * Serializable state is only the partner RTN string, which every request from this instance
 * reuses.
 */
class OneTimePasswordService(private val partnerRTN: String): EPSService, Serializable
{
    override val TAG: String = Companion.TAG

    interface OneTimePasswordListener<T: Any>
    {
        /**
         * Gets the raw response, the decoded object when decoding produced one, and the error
         * value that the result carries.
         */
        fun onCompletion(response: EPSResponse?, serializedObject: T?, error: EPSError?)
    }

    companion object
    {
        val TAG: String = OneTimePasswordService::class.java.canonicalName!!
    }


    // Built fresh on each call as a single pair keyed "RTN", sent with both generate and validate
    // requests.
    private fun partnerParams(): List<Pair<String, Any>>
    {
        return mutableListOf("RTN" to this.partnerRTN)
    }


    /**
     * This method will generate an OTP
     * @param token User authentication token.
     * @param otpType Type of OTP generation methodology.
     * @param listener OneTimePassword listener if the operation is asynchronous.
     */
    fun generateOTP(token: EPSUserToken, otpType: OTPType, listener: OneTimePasswordListener<GenerateOTPResponse>? = null)
    {
        val jsonBody = otpType.body()
        val request = EPSRequestManager.instance.post(Operations.Generate.value, partnerParams())
        // The deserializer passed here fixes the object type the listener receives. With no
        // listener, the response is still read and then dropped.
        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonBody).responseObject(GenerateOTPResponse.Deserializer()) {
            _, response, result ->
            if (result.component1() != null)
            {
                listener?.onCompletion(response, result.component1(), result.component2())
            }
            else
            {
                // Reached when decoding gave no value, so only the response and the error reach
                // the listener.
                listener?.onCompletion(response, null, result.component2())
            }
        }
    }

    /**
     * This method will validate an OTP sent to the user previously
     * @param token User authentication token.
     * @param otp OTP being validated
     * @param listener OneTimePassword listener if the operation is asynchronous.
     */
    fun validate(token: EPSUserToken, otp: OTP, listener: OneTimePasswordListener<ValidationOTPResponse>? = null)
    {
        val jsonBody = otp.body()
        val request = EPSRequestManager.instance.post(Operations.Validate.value, partnerParams())
        // Same flow as generateOTP, but the body holds the OTP value and the request goes to the
        // Validate path.
        AuthenticatedRequest(request).bearer(token.value).jsonBody(jsonBody).responseObject(ValidationOTPResponse.Deserializer()) {
                _, response, result ->
            if (result.component1() != null)
            {
                listener?.onCompletion(response, result.component1(), result.component2())
            }
            else
            {
                listener?.onCompletion(response, null, result.component2())
            }
        }
    }

    // Each constant maps one public method to the path its POST request uses.
    enum class Operations(val value: String) {
        Generate("/ad-hoc-otp"),
        Validate("/validate-otp")
    }
}
