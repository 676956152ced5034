/*
 * Adds a profile overload that takes a plain completion function instead of a listener. It wraps
 * the function in a PhoneInformationListener and passes every response, object and error through
 * unchanged. JvmName fixes the Java class name that holds this function.
 */
@file:JvmName("PhoneInformationServiceKt")

package com.zalmeto.internal.services.phoneinformation

import com.zalmeto.internal.services.phoneinformation.models.PhoneNumber
import com.zalmeto.internal.services.phoneinformation.models.PhoneProfileResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.models.EPSUserToken

fun PhoneInformationService.profile
            (
    token:EPSUserToken,
    phoneNumber:PhoneNumber,
    completion: (EPSResponse, PhoneProfileResponse?, EPSError?) -> Unit){
    this.profile(token, phoneNumber, object: PhoneInformationService.PhoneInformationListener<PhoneProfileResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: PhoneProfileResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })

}
