/*
 * Lets Kotlin callers pass a lambda instead of implementing OneTimePasswordListener. Each
 * extension wraps the lambda in an anonymous listener and delegates to the member method of the
 * same name, so the lambda receives exactly the three values the listener would.
 */
@file:JvmName("OneTimePasswordServiceKt")

package com.zalmeto.internal.services.onetimepassword

import com.zalmeto.internal.services.onetimepassword.models.GenerateOTPResponse
import com.zalmeto.internal.services.onetimepassword.models.OTP
import com.zalmeto.internal.services.onetimepassword.models.OTPType
import com.zalmeto.internal.services.onetimepassword.models.ValidationOTPResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.models.EPSUserToken

/**
 * Chosen when the last argument is a lambda, because the listener interface is not a fun interface
 * and the member overload cannot accept one.
 */
fun OneTimePasswordService.generateOTP(
    token: EPSUserToken,
    otpType: OTPType,
    completion: (response: EPSResponse?, serializedObject: GenerateOTPResponse?, error: EPSError?) -> Unit
) {
    generateOTP(token, otpType, object: OneTimePasswordService.OneTimePasswordListener<GenerateOTPResponse> {
        override fun onCompletion(response: EPSResponse?, serializedObject: GenerateOTPResponse?, error: EPSError?) =
            completion(response, serializedObject, error)
    })
}

fun OneTimePasswordService.validate(
    token: EPSUserToken,
    otp: OTP,
    completion: (response: EPSResponse?, serializedObject: ValidationOTPResponse?, error: EPSError?) -> Unit
) {
    // Unlike the member's null default, the completion here is required, so the result is always
    // handed to the caller.
    validate(token, otp, object: OneTimePasswordService.OneTimePasswordListener<ValidationOTPResponse> {
        override fun onCompletion(response: EPSResponse?, serializedObject: ValidationOTPResponse?, error: EPSError?) =
            completion(response, serializedObject, error)
    })
}
