/*
 * Stands in for UriHelper with fixed answers. Redirect path and logout cause are constant strings,
 * and both URL methods return ApiUrl.baseUrl whatever they are given. getEncodedPath passes its
 * text through unchanged.
 */
package com.vellania.imc.di

import com.vellania.imc.api.ApiUrl
import com.vellania.imc.mvp.other.UriHelper
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class TestUriHelper : UriHelper {
    override fun getRedirectPath(redirectLocation: String): String {
        return "/redirectPath"
    }

    /**
     * Ignores baseUrl; throws if ApiUrl.baseUrl is not a valid http or https URL.
     */
    override fun appendPathAndQueryToBaseUrl(baseUrl: String): HttpUrl {
        return ApiUrl.baseUrl.toHttpUrl()
    }

    /**
     * Returns the whole base URL rather than a path, whatever baseUrl is.
     */
    override fun getEncodedUrlPath(baseUrl: String): String {
        return ApiUrl.baseUrl
    }

    override fun getLogoutCauseFromUri(uriText: String): String {
        return "logout cause"
    }

    override fun getEncodedPath(text: String): String {
        return text
    }

}
