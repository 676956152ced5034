package com.vellania.imc.mvp.other

import okhttp3.HttpUrl

/**
 * Interface to URI helper classes.
 */
interface UriHelper {

    /**
     * Gets the encoded path.
     */
    fun getEncodedPath(text: String): String?

    /**
     * Gets the logout cause from the URI.
     */
    fun getLogoutCauseFromUri(uriText: String): String?

    /**
     * Gets the redirect path from the redirect location.
     */
    fun getRedirectPath(redirectLocation: String): String

    /**
     * Gets the encoded path for a given base URL.
     */
    fun getEncodedUrlPath(baseUrl: String): String

    /**
     * Appends the path and query to the base URL as a [HttpUrl].
     */
    fun appendPathAndQueryToBaseUrl(baseUrl: String): HttpUrl
}
