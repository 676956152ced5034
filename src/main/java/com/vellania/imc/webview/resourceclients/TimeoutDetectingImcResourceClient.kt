/*
 * Watches a WebView for redirects to the login or logout pages and reports them, with the logout
 * cause, to one optional listener. URL loads are reported in shouldOverrideUrlLoading only when
 * their logout cause is "timeout". For response headers of the page's current URL, a 302 to the
 * login or logout path stops loading and reports the cause, a 200 passes, and any other status is
 * tracked as a communication error and passed to onError. Until setClientRedirectResponseListener
 * is called, redirects are only logged.
 */
package com.vellania.imc.webview.resourceclients

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.vellania.imc.application.exceptions.GeneralErrorException
import com.vellania.imc.mvp.other.AndroidUriHelper
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.webview.ImcWebView

import timber.log.Timber

/**
 * The view must be non-null: the !! throws NullPointerException before the base client is built.
 */
open class TimeoutDetectingImcResourceClient(view: ImcWebView?) : ImcBaseResourceClient(view!!) {
    private var mRedirectListener: ClientRedirectResponseListener? = null
    private val androidUriHelper: UriHelper = AndroidUriHelper()


    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Timber.d("shouldOverrideUrlLoading() called with: url = [$url]")
        UriUtils.getLogoutCauseFromUri(url)?.let {
            // This is a logout redirect
            if (it == "timeout") {
                // Only a cause equal to "timeout" is reported from here; other logout causes fall
                // through to the base client unreported.
                mRedirectListener?.onTimeoutRedirectReceived(view, UriUtils.getLogoutCauseFromUri(url))
            }
        }

        // Reporting never blocks the load itself; whether the URL is overridden is decided only by
        // the base client.
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Logs only when the start URL matches the view's current URL; super is called either way.
        if (url == view?.url)
            Timber.d("onPageStarted() >> url = [$url]")
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedResponseHeaders(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        if (request.url.toString() != view.url) {
            // Headers for any other request, such as subresources, return here without reaching
            // the base client.
            return // Not the URL we are looking for
        }

        Timber.d("onReceivedResponseHeaders() [%s]request url = [%s] response code = [%d]", request.method, request.url.toString(), response.statusCode)
        when (response.statusCode) {
            302 -> {
                val redirectLocation = response.responseHeaders["location"]

                // A missing header gives null, which isEmpty treats as empty, so nothing is
                // reported.
                if (!TextUtils.isEmpty(redirectLocation)) {
                    val uri = Uri.parse(redirectLocation)
                    val path = uri.encodedPath

                    Timber.d("Received redirect to %s!", path)
                    Timber.d("Query: %s", uri.query)

                    // Redirects to any other path are logged but not reported.
                    if (path == androidUriHelper.getEncodedUrlPath("login") || path == androidUriHelper.getEncodedUrlPath("logout")) {
                        // Loading is stopped before the listener runs, so the redirect target page
                        // is not shown.
                        view.stopLoading()

                        // The cause may be null and is passed on unchanged.
                        val logoutCause = UriUtils.getLogoutCauseFromUri(redirectLocation)
                        Timber.d("SESSION TIMED OUT")
                        Timber.d("Logout Cause Query: %s", logoutCause)

                        mRedirectListener?.onTimeoutRedirectReceived(view, logoutCause)
                    }
                }
            }
            200 -> {
            }
            else -> {
                val url = request.url.buildUpon().clearQuery().build().toString()

                ImcAnalyticsController.trackCommunicationError(null, url)
                Timber.d("onReceivedResponseHeaders: Unhandled response code = [%d]", response.statusCode)
                // Any status other than 200 or 302, such as 301, 404 or 500, is treated as an
                // error.
                onError(view, GeneralErrorException("Unhandled response code [${response.statusCode}]"))
            }
        }

        // Reached after all three branches, including after onError.
        super.onReceivedResponseHeaders(view, request, response)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Timber.d("onPageFinished() << url = [$url]")
        super.onPageFinished(view, url)
    }

    fun setClientRedirectResponseListener(listener: ClientRedirectResponseListener?) {
        mRedirectListener = listener
    }

    interface ClientRedirectResponseListener {
        fun onTimeoutRedirectReceived(view: WebView, reason: String?)
    }
}
