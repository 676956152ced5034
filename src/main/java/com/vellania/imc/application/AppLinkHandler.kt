/*
 * Resolves deep-link URI paths to Link values and builds launch intents for the social-monitoring
 * and password pages. The constructor fills linkMap with path prefixes: the branding's
 * reset-password and social-monitoring URLs with their queries stripped, plus two fixed password
 * paths. getLink and getByPath return the first entry whose prefix starts the path, or HOME if
 * none does. HashMap order is unspecified, so when prefixes overlap, no particular one is sure to
 * win.
 */
package com.vellania.imc.application

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.api.dto.Branding

class AppLinkHandler(mBranding: Branding) {
    private val linkMap: HashMap<Link, String?> = HashMap()

    init {
        linkMap.put(Link.HOME, null)
        val forgotPwdUrl = stripParameters(mBranding.linkUrls.resetPassword)
        // A bare "/" would prefix every path, so it becomes null, which getByPath skips just like
        // HOME's entry.
        linkMap.put(Link.FORGOT_PASSWORD, if (forgotPwdUrl == "/") null else forgotPwdUrl)

        val socialMonUrl = stripParameters(mBranding.linkUrls.socialMonitoring)
         linkMap.put(Link.SOCIAL_MONITORING, if (socialMonUrl == "/") null else (socialMonUrl))

        linkMap.put(Link.FORGOT_PASSWORD_A, "/forgot-password")
        linkMap.put(Link.FORGOT_PASSWORD_B, "/forgotpassword")
    }

    // remove all query parameters from the url
    fun stripParameters(url: String?): String? {
        if (url?.contains("?") == true) {
            // Cuts at the first "?", e.g. "/reset?a=1" becomes "/reset"; a null url stays null.
            return url?.substring(0, url.indexOf("?"))
        } else {
            return url
        }
    }

    fun getLink(uri: Uri): Link {
        return getByPath(uri.path)
    }

    fun getByPath(path: String?): Link {
        for ((key, value) in linkMap) {
            if (path != null && value != null && path.startsWith(value)) {
                return key
            }
        }
        return Link.HOME
    }

    private fun stripLeadingSlash(entry: Map.Entry<Link, String?>): String {
        // Takes the text between the first '/' and the first '?', e.g. "/reset?a=1" gives "reset".
        return entry.value!!.substring(entry.value!!.indexOf('/') + 1, entry.value!!.indexOf('?'))
    }

    fun getSocialActivity(ctx: Context, mBranding: Branding, uri: Uri): Intent {
        val intent = MainWebActivity.getLaunchIntent(ctx)
        intent.putExtra(HAS_DEEP_LINK_EXTRA, true)
        intent.putExtra(LINK_TAB_EXTRA, 2)
        intent.putExtra(INTENT_LABEL_EXTRA, mBranding.labels.socialMonitoring)
        // Adds smart-banner=false with "?" when the URI has no query, else with "&": "/s" becomes
        // "/s?smart-banner=false" and "/s?x=1" becomes "/s?x=1&smart-banner=false".
        intent.putExtra(INTENT_URL_EXTRA, uri.toString() + (if (uri.query == null) "?" else "&") + "smart-banner=false")
        return intent
    }

    // if the path contains "rtn", the "goNative" parameter is not added
    fun getPasswordActivity(ctx: Context, mBranding: Branding, uri: Uri): Intent {
        var path: String? = uri.path + (uri.encodedQuery?.let { "?$it" } ?: "")
        val hasRtnParam = path?.contains("rtn")
        if(!hasRtnParam!!){
            if(path?.contains("?") == true) {
                // goNative=1 joins an existing query with "&" or starts one with "?", e.g.
                // "/forgot" becomes "/forgot?goNative=1".
                path += "&goNative=1"
            } else {
                path += "?goNative=1"
            }
        }
        return WebActivity.getLaunchIntent(ctx, mBranding.labels.resetPassword,
            "https://portal.example" + path + "&smart-banner=false")
    }

    /**
     * Matching in getByPath uses linkMap's values, not this path field.
     */
    enum class Link(val path: String?) {
        HOME(null),
        LOGIN("login"),
        FORGOT_PASSWORD("forgot-password"),
        FORGOT_PASSWORD_A("forgot-password"),
        FORGOT_PASSWORD_B("forgotpassword"),
        DASHBOARD("dashboard"),
        SOCIAL_MONITORING("social-network-monitoring"),
        SETTINGS("settings")
    }

    companion object {
        private val KEY_LINK = "link"
        private val KEY_ID = "id"
        private val PATH = "path"
        private val AUTHORITY = "*"
        private val PATH_ID = "/*"

        const val INTENT_LABEL_EXTRA = "intentLabel"
        const val INTENT_URL_EXTRA = "intentUrl"
        const val HAS_DEEP_LINK_EXTRA = "hasDeepLink"
        const val LINK_TAB_EXTRA = "linkTab"
    }
}
