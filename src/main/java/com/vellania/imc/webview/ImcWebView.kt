package com.vellania.imc.webview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.vellania.imc.R
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.webview.resourceclients.ImcBaseResourceClient
import com.vellania.imc.widgets.WebViewSwipeRefreshLayout

/**
 * This class is the wrapper around a standard WebView which provides:
 * - Pull to refresh with loading indicator
 * - Branding
 * - Inclusion of a ImcBaseResourceClient, which allows us to intercept and handle some
 * requests/callbacks coming from the web page
 */
class ImcWebView : FrameLayout, ImcBaseResourceClient.LoadingListener
{
    // True from onPageStarted until onPageFinished; only the resource client callbacks change it.
    var isLoading = false
        private set
    // The URL last passed to load, which is reused by reloadFromStart and error tracking.
    private var mUrl: String? = null
    /*
        Interface: ImcWebViewLoadStateListener
        Description: A listener for the load state of an ImcWebView.
     */
    interface ImcWebViewLoadStateListener
    {
        fun onPageStarted(view: ImcWebView?)

        fun onLoadFinished(view: ImcWebView?)

        fun onLoadError(view: ImcWebView?)

        fun offlineError()
    }

    // Set after the first load that finishes without an error and never cleared afterwards. Once
    // set, the error frame is no longer shown.
    private var mFirstLoadCompleted: Boolean = false
    private var mIsErrored: Boolean = false
    private var mLoadStateListener: ImcWebViewLoadStateListener? = null
    private var mResourceClient: ImcBaseResourceClient? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        init(context)
    }

    private fun init(context: Context)
    {
        // Inflates the layout into this FrameLayout, so the findViewById calls below resolve its
        // children.
        View.inflate(context, R.layout.include_imcwebview, this)

        setBackgroundColor(Color.WHITE)
        findViewById<WebView>(R.id.wvImcWebViewWebContent).setBackgroundColor(Color.WHITE)

        // Apply configurations to the web content view.
        findViewById<WebView>(R.id.wvImcWebViewWebContent).settings.javaScriptEnabled = true

        // The default refresh reloads the current page; setRefreshAction replaces this listener.
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).setOnRefreshListener {
            findViewById<WebView>(R.id.wvImcWebViewWebContent).reload()
        }

        // Only let the pull to refresh start once the web content cannot scroll up any further.
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).setCanChildScrollUpCallback(object : WebViewSwipeRefreshLayout.CanChildScrollUpCallback{
            override fun canScrollWebViewUp(): Boolean {
                // -1 asks about upward scrolling: true while the page is not at the top, which
                // blocks the swipe.
                return findViewById<WebView>(R.id.wvImcWebViewWebContent).canScrollVertically(-1)
            }
        })

        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            // The callback runs asynchronously and reattaches the resource client only on success
            // and only if one is already set.
            WebViewCompat.startSafeBrowsing(context) { success ->
                if (success) {
                    if(mResourceClient != null) findViewById<WebView>(R.id.wvImcWebViewWebContent).webViewClient = mResourceClient!!;
                }
            }
        }
        mFirstLoadCompleted = false
    }

    // Replaces the refresh listener set in init. With a non-null dfmUrl, the context must be a
    // MainWebActivity or the cast throws.
    fun setRefreshAction(dfmUrl: String? = null) {
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).setOnRefreshListener {
            if(dfmUrl != null){
                try {
                    (context as MainWebActivity).mPresenter.isDfmUser()
                } catch (e: NullPointerException) {
                    throw NullPointerException("null pointer exception")
                }
            }
            else
            {
                // This method will drive the 'refreshing' state of the SwipeRefreshLayout, so that it
                // stays 'refreshing' until the reloaded url has finished loading.
                reloadFromStart()
            }
        }
    }

    fun setLoadStateListener(listener: ImcWebViewLoadStateListener?)
    {
        mLoadStateListener = listener
    }

    override fun onPageStarted(view: WebView?, url: String?, fave: Bitmap?) {
        // The error flag is cleared on each start, so every load is judged on its own errors.
        isLoading = true;

        // Reset the error flag.
        mIsErrored = false

        // Show the loading indicator.
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).isRefreshing = true

        mLoadStateListener?.onPageStarted(this)

    }

    override fun onPageFinished(view: WebView?, url: String?)
    {
        // Hide the loading indicator.
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).isRefreshing = false
        isLoading = false;

        // onError must arrive before onPageFinished for the same load for the flag to count here.
        if (mIsErrored)
        {
            // Only show the error message on the initial load
            if (!mFirstLoadCompleted)
            {
                // After a first successful load, later failures leave the error frame hidden and
                // rely on the banner and listener.
                findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.VISIBLE
            }
        }
        else
        {
            // onLoadFinished is only reported for loads that had no error.
            mFirstLoadCompleted = true

            findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.GONE

            mLoadStateListener?.onLoadFinished(this)
        }
    }

    override fun onError(view: WebView, error: Throwable?)
    {
        // Set the error flag
        mIsErrored = true
        // If there is a connectivity problem, let the listener show the offline error.
        if (error is NoConnectivityException)
        {
            // Simply invoke the offlineError() listener method.
            mLoadStateListener?.offlineError()
        }
        else
        {
            // Track the communication error
            if (mUrl != null)
            {
                ImcAnalyticsController.trackCommunicationError(error, mUrl!!)
            }

            // Show a banner that indicates there has been a communication issue
            val messageTitle = resources.getString(R.string.communication_error)
            // The problem_communicating string carries a placeholder filled with the app name.
            val messageBody  = String.format(resources.getString(R.string.problem_communicating), resources.getString(R.string.app_name))
            ErrorBannerGenerator.get().showMessage(messageTitle, messageBody)

            // Notify the load state listener
            mLoadStateListener?.onLoadError(this)
        }
    }

    override fun onPrivacyClicked(url: String?)
    {
        val intent = WebActivity.getLaunchIntent(context, resources.getString(R.string.privacy), url)
        context.startActivity(intent)
    }

    /**
     * Function to load the url in the ImcWebView
     */
    @JvmOverloads
    fun load(url: String?, headers: MutableMap<String, String>? = null)
    {
        // Stored even when null, which clears the reloadFromStart target, and nothing is loaded.
        mUrl = url

        if (headers == null)
        {
            url?.let { findViewById<WebView>(R.id.wvImcWebViewWebContent).loadUrl(it) }
        }
        else
        {
            url?.let { findViewById<WebView>(R.id.wvImcWebViewWebContent).loadUrl(it, headers) }
        }
    }

    fun reloadFromStart() {
        if (mUrl != null) {
            // Loads the stored URL again without the headers first passed to load.
            load(mUrl!!, null)
        }
    }

    fun reload() {
        // Repeats the current page, which can differ from mUrl after in-page navigation.
        findViewById<WebView>(R.id.wvImcWebViewWebContent).reload()
    }

    /**
     *  Applies the given Branding to the pull to refresh indicator and the error frame
     */
    fun setBranding(branding: Branding) {
        // Pull to refresh
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).setColorSchemeColors(branding.theme.colors.headerFont())
        findViewById<WebViewSwipeRefreshLayout>(R.id.srlImcWebViewSwipeContainer).setProgressBackgroundColorSchemeColor(branding.theme.colors.primaryColor())

        // Error fragment
        findViewById<ImageView>(R.id.imgvIncludeErrorFrameErrorMessageLogo).setColorFilter(branding.theme.colors.accent(), PorterDuff.Mode.SRC_ATOP)
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle).setTextColor(branding.theme.colors.accent())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageTitle))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageMessageText))
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint).setTextColor(branding.theme.colors.baseline())
        branding.theme.fonts.headerLargeReg().applyToText(findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint))
    }

    fun setResourceClient(resourceClient: ImcBaseResourceClient?) {
        mResourceClient = resourceClient
        // A null client leaves the previously set webViewClient in place.
        findViewById<WebView>(R.id.wvImcWebViewWebContent).settings.javaScriptEnabled = true
        if(mResourceClient != null) findViewById<WebView>(R.id.wvImcWebViewWebContent).webViewClient = mResourceClient!!;
    }
}
