/*
 * Shows a provider's opt-in page in a WebView and reports the outcome to the launching activity.
 * The caller passes the page URL and a provider name as extras, and the name becomes the toolbar
 * title. The activity finishes with RESULT_OK and an OUTCOME extra. OUTCOME is COMPLETED once the
 * page navigates to the host of the request manager's base path, and CANCELLED when the close icon
 * is tapped. Because both outcomes use RESULT_OK, callers must read OUTCOME to tell them apart.
 */
package com.zalmeto.epsintegration.services.socialMedia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalmeto.epsintegration.R
import com.zalmeto.networking.core.EPSRequestManager

class OptInActivity : Activity()  {

    /**
     * URL and PROVIDER_NAME are the extras the caller must put on the intent. OUTCOME is the
     * result key, and its value is COMPLETED or CANCELLED.
     */
    companion object{
        const val COMPLETED = "COMPLETED"
        const val CANCELLED = "CANCELLED"
        const val URL = "url"
        const val PROVIDER_NAME = "PROVIDER_NAME"
        const val OUTCOME = "OUTCOME"
    }


    /**
     * Both fields are assigned at the start of onCreate, before anything reads them.
     */
    lateinit var mOptInUrl: String
    lateinit var mProviderName: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_opt_in)

        mOptInUrl = intent.getStringExtra(URL)
        mProviderName = intent.getStringExtra(PROVIDER_NAME)

        findViewById<Toolbar>(R.id.tbOptIn).setNavigationIcon(resources.getDrawable(R.drawable.ic_close24px, null))
        (findViewById<Toolbar>(R.id.tbOptIn).navigationIcon)?.setTint(resources.getColor(R.color.white,null))
        findViewById<TextView>(R.id.optinTitle).text = mProviderName
        // Tapping the close icon counts as a cancellation, yet it still returns RESULT_OK, so only
        // the OUTCOME extra marks it as cancelled.
        findViewById<Toolbar>(R.id.tbOptIn).setNavigationOnClickListener {
            val intent = Intent()
            intent.putExtra(OUTCOME, CANCELLED)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        try {
            // The completion client is set on every API level; Safe Browsing is started on
            // O_MR1 and later. Without the client the page never reports COMPLETED.
            findViewById<WebView>(R.id.webview_opt_in).webViewClient = object : WebViewClient() {
                // Only the hosts are compared, so scheme, path and query are ignored, and any
                // navigation to the base path's host counts as completion.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val host = Uri.parse(url).host

                    val redirect = Uri.parse(EPSRequestManager.getInstance().basePath).host
                    if(host == redirect){
                        Log.d("SOCIAL_MEDIA_AUTH", "redirected to host")
                        val intent = Intent()
                        intent.putExtra(OUTCOME, COMPLETED)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    // Returning false lets the WebView handle the navigation itself, even after
                    // finish has been called.
                    return false
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                WebView.startSafeBrowsing(this, null)
            }
        } catch (e: Exception) {
            // A failure while setting up the client is only logged, and the page below still
            // loads.
            e.printStackTrace()
        }

        val settings: WebSettings = findViewById<WebView>(R.id.webview_opt_in).getSettings()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true)
        }
        // JavaScript and DOM storage are turned on so the provider's page can run its scripts and
        // keep page state.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webview_opt_in).loadUrl(mOptInUrl)

        // This runs after loadUrl has been called. With a null callback, removeAllCookies gives no
        // sign of when the removal has finished.
        clearCookies()
    }

    /**
     * CookieManager is process-wide, so this removes every WebView cookie in the app, not only the
     * provider's, and flush writes the change to storage.
     */
    private fun clearCookies(){
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
