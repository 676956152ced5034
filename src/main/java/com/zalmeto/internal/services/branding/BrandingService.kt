/*
 * Requests pre-login branding for a partner and hands the outcome to a listener. getBranding
 * issues a GET through the shared EPSRequestManager, parses the reply with Branding.Deserializer,
 * and calls onCompletion once with the response, an optional Branding and an optional error. The
 * top-level extension lets callers pass a lambda instead of implementing BrandingListener.
 */
package com.zalmeto.internal.services.branding

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.branding.models.Branding
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import java.io.Serializable

class BrandingService : EPSService, Serializable {

    override val TAG: String = BrandingService.TAG

    interface BrandingListener<T> {
        fun onCompletion(
                response: EPSResponse,
                serializedObject: T?,
                error: EPSError?
        )
    }

    /**
     * With a null listener the request still runs, but its outcome is dropped.
     */
    fun getBranding(partnerId: String, listener: BrandingListener<Branding>? = null) {
        // A partnerId of 123 yields /app/prelogin?rtn=123.
        val endpoint = "${Operations.Branding.value}?rtn=$partnerId"

        val request = EPSRequestManager.getInstance().get(endpoint)

        request.responseObject(Branding.Deserializer()) { _, response, result ->

            // Without a parsed value (and unless the status is 203) the body is deserialized directly
            if (result.component1() != null || response.statusCode == 203) {
                listener?.onCompletion(response, result.component1(), result.component2())
            } else {
                // runCatching turns a failed parse into null, so the listener is still called,
                // with the original error.
                val serializedObject = runCatching { Branding.Deserializer().deserialize(response) }.getOrNull()
                listener?.onCompletion(response, serializedObject, result.component2())
            }
        }
    }

    internal enum class Operations(val value: String) {
        Branding("/app/prelogin")
    }

    companion object {
        val TAG: String = BrandingService::class.java.canonicalName
    }
}

fun BrandingService.getBranding(partnerId: String, completion: (EPSResponse, Branding?, EPSError?) -> Unit) {
    getBranding(partnerId, object : BrandingService.BrandingListener<Branding> {
        override fun onCompletion(response: EPSResponse, serializedObject: Branding?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}
