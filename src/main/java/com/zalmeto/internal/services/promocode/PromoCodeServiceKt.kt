@file:JvmName("PromoCodeServiceKt")

package com.zalmeto.internal.services.promocode

import com.zalmeto.internal.services.promocode.models.PromoCodeResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse

/**
 * Check a promotional code.
 *
 * @param code The promotional code that was entered.
 * @param completion Block will be executed upon completion, with both [EPSError] and [PromoCodeResponse]
 */
fun PromoCodeService.check(code: String, completion: (EPSResponse, PromoCodeResponse?, EPSError?) -> Unit) {
    // Wraps the block in a PromoListener so Kotlin callers can pass a lambda. All three arguments
    // go through unchanged.
    check(code, object : PromoCodeService.PromoListener<PromoCodeResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: PromoCodeResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}
