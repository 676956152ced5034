/*
 * Adds lambda-based overloads for the two service calls. Each wraps the completion in an anonymous
 * listener that forwards the response and error unchanged. The JvmName annotation lets Java
 * callers reach these as static methods on CreditAuthenticationServiceKt.
 */
@file:JvmName("CreditAuthenticationServiceKt")

package com.zalmeto.epsintegration.services.creditAuthentication

import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthQuestions
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthResponse
import com.zalmeto.epsintegration.services.creditAuthentication.models.CreditAuthenticationRequest
import com.zalmeto.networking.core.EPSError

fun CreditAuthenticationService.getCreditAuthQuestions(completion: (CreditAuthQuestions?, EPSError?) -> Unit) {
    // The anonymous listener argument selects the member function rather than this extension, so
    // the call does not recurse.
    getCreditAuthQuestions(object : CreditAuthenticationService.CreditAuthenticationListener<CreditAuthQuestions> {
        override fun onCompletion(response: CreditAuthQuestions?, error: EPSError?) {
            completion(response, error)
        }
    })
}

fun CreditAuthenticationService.submit(
    request: CreditAuthenticationRequest,
    completion: (CreditAuthResponse?, EPSError?) -> Unit
) {
    submit(request, object : CreditAuthenticationService.CreditAuthenticationListener<CreditAuthResponse> {
        override fun onCompletion(response: CreditAuthResponse?, error: EPSError?) {
            completion(response, error)
        }
    })
}
