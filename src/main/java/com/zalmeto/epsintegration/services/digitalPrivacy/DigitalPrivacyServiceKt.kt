/*
 * Adds lambda-style overloads to DigitalPrivacyService for four calls: configuration, device list,
 * device removal and activation code. Each one wraps the given completion in an anonymous
 * DigitalPrivacyListener and hands it to the service's listener-based member of the same name. The
 * JvmName annotation fixes the Java class name that holds these top-level functions.
 */
@file:JvmName("DigitalPrivacyServiceKt")

package com.zalmeto.epsintegration.services.digitalPrivacy

import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeRequest
import com.zalmeto.epsintegration.services.digitalPrivacy.models.ActivationCodeResponse
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.epsintegration.services.digitalPrivacy.models.RemoveDeviceRequest
import com.zalmeto.epsintegration.services.digitalPrivacy.models.RemoveDeviceResponse
import com.zalmeto.networking.core.EPSError

fun DigitalPrivacyService.getConfiguration(completion: (response: DigitalPrivacyConfig?, error: EPSError?) -> Unit) {
    // This resolves to the member that takes a listener, not back to this extension, because the
    // argument is a DigitalPrivacyListener rather than a function type.
    getConfiguration(object : DigitalPrivacyService.DigitalPrivacyListener<DigitalPrivacyConfig?> {
        override fun onCompletion(response: DigitalPrivacyConfig?, error: EPSError?) {
            // Response and error are passed on exactly as they arrive, and nothing here checks
            // which of them is null.
            completion(response, error)
        }
    })
}

fun DigitalPrivacyService.deviceList(completion: (response: List<DigitalPrivacyDevice>?, error: EPSError?) -> Unit) {
    deviceList(object : DigitalPrivacyService.DigitalPrivacyListener<List<DigitalPrivacyDevice>?> {
        override fun onCompletion(response: List<DigitalPrivacyDevice>?, error: EPSError?) {
            completion(response, error)
        }
    })
}

fun DigitalPrivacyService.removeDevice(removeDeviceRequest: RemoveDeviceRequest, completion: (response: RemoveDeviceResponse?, error: EPSError?) -> Unit) {
    // The request object reaches the member call unchanged, and its listener forwards the result
    // in the same way as the others.
    removeDevice(removeDeviceRequest, object : DigitalPrivacyService.DigitalPrivacyListener<RemoveDeviceResponse?> {
        override fun onCompletion(response: RemoveDeviceResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}

fun DigitalPrivacyService.activationCode(activationCodeRequest: ActivationCodeRequest, completion: (response: ActivationCodeResponse?, error: EPSError?) -> Unit) {
    activationCode(activationCodeRequest, object : DigitalPrivacyService.DigitalPrivacyListener<ActivationCodeResponse?> {
        override fun onCompletion(response: ActivationCodeResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}
