/*
 * Calls the digital privacy endpoints through the shared EPSRequestManager singleton and hands
 * each outcome to a DigitalPrivacyListener. Every public method takes the same path: it checks the
 * stored user token, builds an AuthenticatedRequest for one Operations path, adds that token as a
 * bearer header and decodes the body. When the token check fails, the listener is called at once
 * on the calling thread with a null response and an error wrapping a "Token Expired" exception,
 * and no request is built. The two GET calls pass explicit deserializer classes; the two POST
 * calls send a JSON body taken from the request model and decode through the generic
 * responseObject.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeRequest
import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeResponse
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.epsintegration.services.digitalPrivacy.models.RemoveDeviceRequest
import com.zalmeto.epsintegration.services.digitalPrivacy.models.RemoveDeviceResponse
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import com.zalmeto.networking.core.extensions.jsonBody
import com.zalmeto.networking.serialization.responseObject

import java.io.Serializable

/**
 * Client for the digital privacy products: their configuration, the registered devices, removing
 * a device and redeeming an activation code.
 */
class DigitalPrivacyService : EPSService, Serializable {
    /**
     * Uses the companion's value; canonicalName is null only for local or anonymous classes, so
     * the !! holds for this top-level class.
     */
    override val TAG: String = DigitalPrivacyService.TAG

    companion object {
        val TAG: String = DigitalPrivacyService::class.java.canonicalName!!
    }

    /**
     * Each value is the path handed to the request manager's get or post.
     */
    enum class Operations(val value: String) {
        Configuration("/app/digital-privacy/config"),
        Devices("/app/digital-privacy/devices"),
        RemoveDevice("/app/digital-privacy/remove-device"),
        ActivationCode("/app/digital-privacy/activation-code")
    }

    /**
     * On a sent request, response and error come from the first and second components of the
     * decoded result.
     */
    interface DigitalPrivacyListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Decodes with DigitalPrivacyConfig.Deserializer; since that model defaults both groups,
     * missing keys give empty groups rather than null ones.
     */
    fun getConfiguration(listener: DigitalPrivacyListener<DigitalPrivacyConfig?>) {
        // The token is checked before any request is built, so an invalid token never reaches the
        // network.
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.Configuration.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject(DigitalPrivacyConfig.Deserializer()) { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
    }

    /**
     * The body must be a JSON array; ListDeserializer turns it into one entry per product type.
     */
    fun deviceList(listener: DigitalPrivacyListener<List<DigitalPrivacyDevice>?>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.get(Operations.Devices.value))
                .bearer(EPSRequestManager.instance.userToken)
                .responseObject(DigitalPrivacyDevice.ListDeserializer()) { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
    }

    /**
     * POSTs the JSON from removeDeviceRequest.body() and lets the reified responseObject pick the
     * RemoveDeviceResponse decoder.
     */
    fun removeDevice(removeDeviceRequest: RemoveDeviceRequest, listener: DigitalPrivacyListener<RemoveDeviceResponse?>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.post(Operations.RemoveDevice.value))
                .bearer(EPSRequestManager.instance.userToken)
                .jsonBody(removeDeviceRequest.body())
                .responseObject<RemoveDeviceResponse> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
    }

    /**
     * Same flow as removeDevice, posting the activation code request body to the ActivationCode
     * path.
     */
    fun activationCode(activationCodeRequest: ActivationCodeRequest, listener: DigitalPrivacyListener<ActivationCodeResponse?>) {
        if (EPSRequestManager.instance.userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.instance.post(Operations.ActivationCode.value))
                .bearer(EPSRequestManager.instance.userToken)
                .jsonBody(activationCodeRequest.body())
                .responseObject<ActivationCodeResponse> { _, _, result ->
                    listener.onCompletion(result.component1(), result.component2())
                }
        } else listener.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
    }
}
