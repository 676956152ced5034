/*
 * Shows a WebView, inflated from a layout, that loads pages under the request manager's base path
 * using the user's bearer token. Setup runs once from init: it inflates the layout, sets white
 * backgrounds, turns on JavaScript and attaches the custom client. Both load methods build the
 * same Authorization header and add goNative=true to the path.
 */
package com.zalmeto.epsintegration.web

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.zalmeto.epsintegration.R
import com.zalmeto.epsintegration.services.alerts.models.AlertMetadata
import com.zalmeto.networking.core.EPSRequestManager
import kotlinx.android.synthetic.main.include_epswebview.view.*

class EpsWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val customizedWebView by lazy {
        object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets this WebView load every navigation itself instead of
                // passing it to another app.
                return false
            }
        }
    }

    init {
        initWebView();
    }

    private fun initWebView() {
        // Inflation must come first, because the synthetic view reference below resolves only
        // after the layout is attached.
        inflate(context, R.layout.include_epswebview, this)
        setBackgroundColor(Color.WHITE)
        wvEpsWebViewWebContent.setBackgroundColor(Color.WHITE)
        wvEpsWebViewWebContent.settings.javaScriptEnabled = true
        wvEpsWebViewWebContent.webViewClient = customizedWebView
    }

    fun loadContentUrl(alertMetadata: AlertMetadata) {
        val headerMap = mutableMapOf<String,String>()
        // The header is sent only with this first request, so later navigations inside the page go
        // out without it.
        headerMap["Authorization"] = "Bearer ${EPSRequestManager.instance.userToken.value}"
        val contentUrl = "${EPSRequestManager.instance.basePath}${alertMetadata.contentUrl}?goNative=true"
        wvEpsWebViewWebContent.loadUrl(contentUrl, headerMap)
    }

    fun loadContentUrl(targetUrl: String) {
        val headerMap = mutableMapOf<String, String>()
        headerMap["Authorization"] = "Bearer ${EPSRequestManager.instance.userToken.value}"
        val contentUrl = "${EPSRequestManager.instance.basePath}${targetUrl}?goNative=true"
        wvEpsWebViewWebContent.loadUrl(contentUrl, headerMap)
    }
}
