/*
 * Implements UriHelper by parsing strings with android.net.Uri for path lookups and passing the
 * logout-cause and URL-building work to UriUtils.
 */
package com.vellania.imc.mvp.other

import android.net.Uri

import com.vellania.imc.skacore.util.UriUtils

import okhttp3.HttpUrl

/**
 * Implementation of [UriHelper] using the Android [Uri] class and [UriUtils].
 */
internal class AndroidUriHelper : UriHelper {
    override fun getEncodedPath(text: String): String? {
        // The result is null when the parsed text has no path.
        return Uri.parse(text).encodedPath
    }

    override fun getLogoutCauseFromUri(uriText: String): String? {
        return UriUtils.getLogoutCauseFromUri(uriText)
    }

    override fun getRedirectPath(redirectLocation: String): String {
        // If encodedPath is null, toString() returns the text "null" instead of returning null.
        return Uri.parse(redirectLocation).encodedPath.toString()
    }

    override fun getEncodedUrlPath(baseUrl: String): String {
        // The path is read from the HttpUrl built by appendPathAndQueryToBaseUrl, so both methods
        // use the same URL construction.
        return appendPathAndQueryToBaseUrl(baseUrl).encodedPath
    }

    override fun appendPathAndQueryToBaseUrl(baseUrl: String): HttpUrl {
        return com.vellania.imc.skacore.util.UriUtils.appendPathAndQueryToBaseUrl(baseUrl)
    }
}
