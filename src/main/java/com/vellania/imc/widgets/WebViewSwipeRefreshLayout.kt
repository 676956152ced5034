package com.vellania.imc.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Lets a callback decide whether the child can scroll up, so a hosted WebView can block the refresh gesture.
 */
class WebViewSwipeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mCanChildScrollUpCallback: CanChildScrollUpCallback? = null

    fun setCanChildScrollUpCallback(mCanChildScrollUpCallback: CanChildScrollUpCallback?) {
        this.mCanChildScrollUpCallback = mCanChildScrollUpCallback
    }

    interface CanChildScrollUpCallback {
        fun canScrollWebViewUp(): Boolean
    }

    /**
     * When the callback returns true, the content is treated as not at its top, and the
     * pull-to-refresh gesture is ignored. With no callback, or after setting it to null, the
     * default child check applies.
     */
    override fun canChildScrollUp(): Boolean {
        return if (mCanChildScrollUpCallback != null) {
            mCanChildScrollUpCallback!!.canScrollWebViewUp()
        } else super.canChildScrollUp()
    }
}
