/*
 * Inflates the account layout into this frame and keeps its web view. It forwards sign-out taps to
 * the listener and tints the toolbar with the branding's primary color.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.webview.ImcWebView

class AccountFrame(context: Context, attrs: AttributeSet?, listener: AccountFrameListener) : FrameLayout(context, attrs) {
    lateinit var mListener: AccountFrameListener
    var mWebView: ImcWebView

    init {
        View.inflate(context, R.layout.include_accountframe, this)
        mWebView = findViewById(R.id.account_webView)
        // The listener is assigned only after this line, but the lambda reads mListener at tap
        // time, when it is already set.
        findViewById<TextView>(R.id.account_frame_signout).setOnClickListener { mListener.OnSignOutClicked() }
        mListener = listener
    }

    interface AccountFrameListener {
        fun OnSignOutClicked()
    }

    fun setBranding(branding: Branding){
        findViewById<Toolbar>(R.id.account_frame_toolbar).setBackgroundColor(branding.theme.colors.primaryColor())
    }
}
