/*
 * Adds debug logging around the base client's navigation and page callbacks and forwards response
 * headers to an optional LoginExtrasWebActivityView. The listener is set with
 * setClientRedirectResponseListener. While it is null, headers are only logged. All routing
 * decisions stay in ImcBaseResourceClient.
 */
package com.vellania.imc.webview.resourceclients

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.vellania.imc.mvp.viewcontracts.LoginExtrasWebActivityView
import com.vellania.imc.webview.ImcWebView
import timber.log.Timber

class LoginExtrasImcResourceClient(view: ImcWebView) : ImcBaseResourceClient(view) {
    private var redirectListener: LoginExtrasWebActivityView? = null

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean {
        Timber.d("shouldOverrideUrlLoading() url = [$url]")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        fave: Bitmap?,
    ) {
        Timber.d("onLoadStarted() >> url = [$url]")
        super.onPageStarted(view, url, fave)
    }

    override fun onReceivedResponseHeaders(
        view: WebView,
        request: WebResourceRequest,
        response: WebResourceResponse,
    ) {
        Timber.d("onReceivedResponseHeaders() [%s]request url = [%s] response code = [%d]",
            request.method, request.url.toString(), response.statusCode)
        // Forwards only when a listener is set and the request URL has an encoded path. The
        // listener receives the path rather than the full URL, along with the status code and
        // headers.
        redirectListener?.let { listener ->
            request.url?.encodedPath?.let { encodedPath ->
                listener.receivedResponseHeaders(encodedPath, response.statusCode, response.responseHeaders)
            }
        }
        super.onReceivedResponseHeaders(view, request, response)
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        Timber.d("onLoadFinished() << url = [$url]")
        super.onPageFinished(view, url)
    }

    /**
     * Passing null detaches the listener.
     */
    fun setClientRedirectResponseListener(listener: LoginExtrasWebActivityView?) {
        this.redirectListener = listener
    }
}
