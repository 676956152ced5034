/*
 * Wraps the social media backend calls for the app. getAccountStatus, unlink and confirm each read
 * the user token from the shared EPSRequestManager singleton. They send a GET with that token as
 * bearer, deserialize the reply into its model type and hand the value and the error to an
 * optional SocialMediaListener. unlink and confirm first build their path from the account's
 * provider name and the subscriber number, while a demo build answers getAccountStatus with canned
 * data. optIn does not call the backend: it launches OptInActivity for a provider's opt-in URL.
 */
package com.zalmeto.epsintegration.services.socialMedia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalmeto.epsintegration.BuildConfig
import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaConfirm
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaResponse
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaUnlink
import com.zalmeto.epsintegration.services.utils.Config
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import java.io.Serializable

/**Social Media Service class that has methods for providing all the social media support*/
class SocialMediaService: EPSService, Serializable {

    /**
     * The tag is the class's canonical name, held once for the class; the TAG override below
     * returns it.
     */
    companion object {
        val TAG = SocialMediaService::class.java.canonicalName
    }

    /** Operation names */
    enum class Operations(val value: String) {
        /**
         * UnlinkAccount and ConfirmAccount end in an open provider_name= query parameter, so
         * callers append the provider and further parameters; CurrentStatus is sent as is.
         */
        CurrentStatus("/app/social-media/get-account-status"),
        UnlinkAccount("/app/social-media-confirmation/unlink?provider_name="),
        ConfirmAccount("/app/social-media-confirmation/confirm?provider_name=")
    }

    override val TAG: String
        get() = SocialMediaService.TAG

    /** Get current social media status */
    fun getAccountStatus(listener: SocialMediaListener<SocialMediaResponse>? = null) {
        // Demo builds answer with canned data instead of calling the service
        if (BuildConfig.FLAVOR == "demo") {
            // The listener gets the canned response with a null error, and no token check is made.
            listener?.onCompletion(Config.demoSocialMediaResponse, null)
        }
        else {
            if (isValid(EPSRequestManager.getInstance().userToken)) {
                var operationName = Operations.CurrentStatus
                val urlRequest = EPSRequestManager.getInstance().get(operationName.value)
                // The callback ignores the request and response arguments and forwards the
                // result's value and error components to the listener.
                AuthenticatedRequest(urlRequest).bearer(EPSRequestManager.getInstance().userToken)
                    .responseObject(SocialMediaResponse.Deserializer()) { _, _, result ->
                        listener?.onCompletion(result.component1(), result.component2())
                    }
            } else {
                // Without a valid token no request is sent; the listener gets a null response and
                // a wrapped Token Expired error.
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }

    /** Opens the given opt-in url for social media in the opt-in page (OptInActivity) */
    fun optIn(context: Context, url: String, providerName: String) {
        // The context must be an Activity, or the cast fails. The opt-in page's OUTCOME comes back
        // to that Activity's onActivityResult with request code 1.
        val browsable = Intent(context, OptInActivity::class.java).putExtra(OptInActivity.URL, url).putExtra(OptInActivity.PROVIDER_NAME, providerName)
        (context as Activity).startActivityForResult(browsable, 1)
    }

    /** Unlinking accounts */
    fun unlink(account: SocialMediaAccount, subscriberNumber: String, listener: SocialMediaListener<SocialMediaUnlink>? = null) {
        // Provider names match regardless of case. For example, providerName Twitter and
        // subscriberNumber 123 give
        // /app/social-media-confirmation/unlink?provider_name=twitter&subscriberNumber=123. Any
        // other provider yields null.
        val operationName : String? = when(account.providerName.toLowerCase()) {
            "twitter" -> Operations.UnlinkAccount.value + "twitter&subscriberNumber=" + subscriberNumber
            "instagram" -> Operations.UnlinkAccount.value + "instagram&subscriberNumber=" + subscriberNumber
            "facebook" -> Operations.UnlinkAccount.value + "facebook&subscriberNumber=" + subscriberNumber
            "linkedin" -> Operations.UnlinkAccount.value + "linkedin&subscriberNumber=" + subscriberNumber
            else -> null
        }

        // When the provider is not one of the four, nothing is sent and the listener is never
        // called, not even with an error.
        operationName?.let {
            if (isValid(EPSRequestManager.getInstance().userToken)) {
                val urlRequest = EPSRequestManager.getInstance().get(operationName)
                AuthenticatedRequest(urlRequest).bearer(EPSRequestManager.getInstance().userToken)
                    .responseObject(SocialMediaUnlink.Deserializer()) { _, _, result ->
                        listener?.onCompletion(result.component1(), result.component2())
                    }
            } else {
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }


    /** Confirming Accounts */
    fun confirm(account: SocialMediaAccount, subscriberNumber: String, listener: SocialMediaListener<SocialMediaConfirm>? = null) {
        // This is the same mapping as in unlink but on the confirm path; a provider outside
        // twitter, instagram, facebook and linkedin yields null.
        val operationName : String? = when(account.providerName.toLowerCase()) {
            "twitter" -> Operations.ConfirmAccount.value + "twitter&subscriberNumber=" + subscriberNumber
            "instagram" -> Operations.ConfirmAccount.value + "instagram&subscriberNumber=" + subscriberNumber
            "facebook" -> Operations.ConfirmAccount.value + "facebook&subscriberNumber=" + subscriberNumber
            "linkedin" -> Operations.ConfirmAccount.value + "linkedin&subscriberNumber=" + subscriberNumber
            else -> null
        }

        // A null path skips this whole block, so an unknown provider produces no request and no
        // callback.
        operationName?.let {
            if (isValid(EPSRequestManager.getInstance().userToken)) {
                val urlRequest = EPSRequestManager.getInstance().get(operationName)
                AuthenticatedRequest(urlRequest).bearer(EPSRequestManager.getInstance().userToken)
                    .responseObject(SocialMediaConfirm.Deserializer()) { _, _, result ->
                        listener?.onCompletion(result.component1(), result.component2())
                    }
            } else {
                listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
            }
        }
    }
    /** interface for getting response */
    interface SocialMediaListener<T> {
        /**
         * Receives the deserialized response or an error; on the token and demo paths the service
         * passes null for the other argument.
         */
        fun onCompletion(response: T?, error: EPSError?)
    }
}
