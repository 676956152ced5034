/*
 * Submits a promotional code to the enrollment promo endpoint and reports the result to an
 * optional listener. check URL-encodes the code into the query string, posts the partner RTN as
 * the body parameters, and parses the reply into PromoCodeResponse. The listener always receives
 * the raw response along with either the parsed object or null, plus any error.
 */
package com.zalmeto.internal.services.promocode

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import java.io.Serializable
import java.net.URLEncoder

class PromoCodeService(private val partnerRTN: String) : EPSService, Serializable {
    override val TAG: String = Companion.TAG

    /**
     * Builds a new one-entry list on each call, pairing "RTN" with the RTN given at construction.
     */
    private fun partnerParams(): List<Pair<String, Any?>> = mutableListOf("RTN" to partnerRTN)

    fun check(code: String, listener: PromoListener<PromoCodeResponse>? = null) {
        // The code goes in the query string, URL-encoded, not in the body.
        val url = "${Operations.Promo.value}?promoCode=${URLEncoder.encode(code, "UTF-8")}"
        EPSRequestManager.instance.post(url, partnerParams()).responseObject(PromoCodeResponse.Deserializer()) { _, response, result ->
            val (value, error) = result
            // Without a result value, and unless the status is 203, the response body is deserialized directly
            if (value == null && response.statusCode != 203) {
                // If the second parse throws, runCatching turns it into a null object, so the
                // listener is still called with the original error.
                listener?.onCompletion(response, runCatching { PromoCodeResponse.Deserializer().deserialize(response) }.getOrNull(), error)
                return@responseObject
            } else {
                // Reached when a value exists, or when the status is 203; in the 203 case a null
                // value is passed on without a second parse.
                listener?.onCompletion(response, value, error)
            }
        }
    }

    enum class Operations(val value: String) {
        Promo("/app/enrollment/promo/v2")
    }

    interface PromoListener<T> {
        fun onCompletion(response: EPSResponse, serializedObject: T?, error: EPSError?)
    }

    companion object {
        val TAG: String = PromoCodeService::class.java.canonicalName!!
    }
}
