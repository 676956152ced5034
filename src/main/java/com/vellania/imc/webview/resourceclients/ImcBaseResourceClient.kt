/*
 * Decides how the app's web screens handle navigation. shouldOverrideUrlLoading sends privacy,
 * passive-authentication, dashboard and verification URLs to native screens. It lets other in-app
 * host URLs load in the WebView and hands any other URL to an external ACTION_VIEW app. Page
 * start, page finish and errors are forwarded to the hosting ImcWebView, which must implement
 * LoadingListener. The user_roles set in encrypted preferences decides whether reaching the
 * dashboard opens MainWebActivity. SSL errors always go through onError, which stops loading
 * before notifying the listener; load and HTTP errors do so only in the cases checked.
 */
package com.vellania.imc.webview.resourceclients

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.vellania.imc.R
import com.vellania.imc.activities.EnrollmentQuestionsActivity
import com.vellania.imc.activities.LoginExtrasWebActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.PassiveAuthActivity
import com.vellania.imc.api.ImcUserRole
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.application.exceptions.GeneralErrorException
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.NetworkChecker
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.ext.moveItemToEnd
import com.vellania.imc.utils.ext.toList
import com.vellania.imc.webview.ImcWebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import kotlinx.coroutines.runBlocking
import timber.log.Timber

abstract class ImcBaseResourceClient(view: ImcWebView) : WebViewClientCompat() {
    /**
     * Keystore-backed AES-256-GCM master key alias, created on first use, that encrypts the
     * preferences below.
     */
    private val masterKeys = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    /**
     * Encrypted preferences holding the user_roles string set, which is read on every navigation
     * check and edited when terms are accepted.
     */
    private val mPreferences: SharedPreferences =
        EncryptedSharedPreferences.create(
            "imc_prefs",
            masterKeys,
            ImcApplication.app.baseContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    /**
     * The cast is unchecked, so building the client with an ImcWebView that does not implement
     * LoadingListener throws ClassCastException at construction.
     */
    private val mLoadingListener: LoadingListener = view as LoadingListener

    /**
     * Returns true when the app handles the URL itself and false to let the WebView load it.
     * Checks run in order, so a URL containing secureauth always loads in place even if it also
     * matches a later rule.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val userRoles: MutableSet<String>? = mPreferences.getStringSet("user_roles", null)
        val urlLower = url.lowercase(Locale.getDefault())
        if (urlLower.contains("secureauth")) {
            return false
        }
        // The listener shows privacy pages instead of the WebView, and PRIVACY is moved to the end
        // of the screen history so it counts as the latest screen.
        if (url.contains("/privacy")) {
            ImcAnalyticsController.trackPrivacyPolicyViewed()
            MainWebActivity.screenHistory.moveItemToEnd(Screen.PRIVACY)
            mLoadingListener.onPrivacyClicked(url)
            return true
        }
        if (url.contains("/passive-authentication")) {
            val context = view.context
            val intent = Intent(context, PassiveAuthActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent)
            }
            return true
        }
        // Only URLs on the base host, the CSID top domain or social network monitoring stay in the
        // app; everything else falls through to the external viewer below.
        if (UriUtils.isUsingBaseUrlHost(url) || com.vellania.imc.skacore.util.UriUtils.containsCSIDTopDomain(url) || com.vellania.imc.skacore.util.UriUtils.containsSocialNetworkMonitoring(
                url
            )
        ) {
            if (com.vellania.imc.skacore.util.UriUtils.isDashboard(url) ||
                url.contains("https://member.portal.example/?RTN=")
            ) {
                // Opens the native main screen when the roles are missing or empty, or are exactly
                // one of two-factor-required, user or universal-login. Any other set, such as
                // {USER, ROLE_PORTAL_NEEDS_TERMS}, returns false so the web page loads.
                if (userRoles.isNullOrEmpty() ||
                    is2FactorOrPortalUserOnlyRole(userRoles) ||
                    isUniversalLoginOnlyRole(userRoles)
                ) {
                    // Track the end of 2FA when the history went through secureauth
                    runBlocking {
                        // Scans a copy of the back-forward list; the first secureauth entry
                        // records the 2FA end once and stops the scan.
                        val clientHistory = view.copyBackForwardList()
                        if (clientHistory.size > 0) {
                            for (item in clientHistory.toList()) {
                                if (item.url.lowercase(Locale.getDefault()).contains("secureauth")) {
                                    ImcAnalyticsController.track2FAEnded()
                                    break
                                }
                            }
                        }
                    }

                    val context = view.context
                    val intent = Intent(context, MainWebActivity::class.java)
                    // Dashboard and lock state are read from static fields on
                    // LoginExtrasWebActivity at the moment of navigation.
                    intent.putExtra("dashboardEnabled", LoginExtrasWebActivity.mDashboardEnabled)
                    intent.putExtra("lockUnlockStatus", LoginExtrasWebActivity.mLockUnlockStatus)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, null)
                    } else {
                        context.startActivity(intent)
                    }
                    return true
                } else {
                    return false
                }
            }
            // Checked only after the dashboard branch, so a dashboard URL containing verification
            // never reaches this screen.
            if (url.contains("verification")) {
                val context = view.context
                val intent = Intent(context, EnrollmentQuestionsActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, null)
                } else {
                    context.startActivity(intent)
                }
                return true
            }
            // The set returned by getStringSet is edited and written back with apply; the page
            // still loads through super afterwards.
            if (url.contains("terms-agreement/accept") && userRoles != null) {
                // user accepted terms, so remove the terms role if they had it.
                userRoles.remove("ROLE_PORTAL_NEEDS_TERMS")
                mPreferences.edit().putStringSet("user_roles", userRoles).apply()
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
        // Off-host URLs go to an external app. When none can handle them the failure is only
        // logged, and the URL is still consumed so the WebView never loads it.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            view.context.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity found to view url")
        }
        return true
    }

    companion object {
        private const val TAG = "ImcBaseResourceClient"
    }

    /**
     * Implemented by the view passed to the constructor; receives page lifecycle events, errors
     * and privacy clicks.
     */
    interface LoadingListener {
        fun onPageStarted(
            view: WebView?,
            url: String?,
            fave: Bitmap?,
        )

        fun onPageFinished(
            view: WebView?,
            url: String?,
        )

        fun onError(
            view: WebView,
            error: Throwable?,
        )

        fun onPrivacyClicked(url: String?)
    }

    override fun onSafeBrowsingHit(
        view: WebView,
        request: WebResourceRequest,
        threatType: Int,
        callback: SafeBrowsingResponseCompat
    ) {
        // The page is left and a toast shown only when backToSafety is supported; otherwise the
        // callback is not answered here.
        if (WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
            callback.backToSafety(true)
            Toast.makeText(view.context, R.string.safe_browsing, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * True only for a one-element set holding the two-factor-required or user role id, so {USER}
     * passes and {USER, UNIVERSAL_LOGIN} fails.
     */
    private fun is2FactorOrPortalUserOnlyRole(roles: MutableSet<String>): Boolean {
        return roles.size == 1 &&
                (roles.contains(ImcUserRole.TWO_FACTOR_REQUIRED.roleId) ||
                        roles.contains(ImcUserRole.USER.roleId))
    }

    /**
     * True only when the set holds the universal-login role id and nothing else.
     */
    private fun isUniversalLoginOnlyRole(roles: MutableSet<String>): Boolean {
        return roles.size == 1 && roles.contains(ImcUserRole.UNIVERSAL_LOGIN.roleId)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        fave: Bitmap?,
    ) {
        // Forwards only when url matches the view's current URL, so starts for other URLs are not
        // reported to the listener.
        if (url == view?.url) mLoadingListener.onPageStarted(view, url, fave)
        super.onPageStarted(view, url, fave)
    }

    /**
     * Not called from this class; LoginExtrasImcResourceClient overrides it to pass response data
     * to its redirect listener.
     */
    open fun onReceivedResponseHeaders(
        view: WebView,
        request: WebResourceRequest,
        response: WebResourceResponse,
    ) {
        // No implementation in the base client
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        // Every finish is forwarded, unlike starts, which are filtered by URL.
        mLoadingListener.onPageFinished(view, url)
        super.onPageFinished(view, url)
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        Timber.d("onReceivedSslError() called with: view = [$view], callback = [$handler], error = [$error]")

        // The same message goes to both the Timber log and the Crashlytics log.
        String.format("SSL error (Code %d)", error.primaryError).let {
            Timber.e(it)
            FirebaseCrashlytics.getInstance().log(it)
        }
        // The listener is told before super runs, which by default cancels the SSL request.
        onError(view, GeneralErrorException("onReceivedSslError"))
        super.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat,
    ) {
        Timber.d("onReceivedLoadError() called with: view = [$view], errorCode = [${error.errorCode}], description = [${error.description}], failingUrl = [${request.url}]")

        String.format("Load Error (Code %d) : %s", error.errorCode, request.url).let {
            FirebaseCrashlytics.getInstance().log(it)
        }

        val networkChecker = NetworkChecker()

        // Connectivity is checked first, so an offline failure always reports
        // NoConnectivityException whatever its code. Online load errors are just logged; a portal
        // 500 is reported by onReceivedHttpError.
        if (!networkChecker.connectedToInternet(view.context)) {
            onError(view, NoConnectivityException("No internet connection."))
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // Reports only main-frame 500 responses whose host appears in the portal address while
        // online; subresource errors and other codes pass straight to super.
        if (request.isForMainFrame && errorResponse.statusCode == 500 &&
            "https://member.portal.example".contains(request.url.host.toString()) &&
            NetworkChecker().connectedToInternet(view.context)
        ) {
            onError(view, GeneralErrorException("onReceivedError"))
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedClientCertRequest(
        view: WebView,
        handler: ClientCertRequest,
    ) {
        Timber.d("onReceivedClientCertRequest() called with: view = [$view], handler = [$handler]")
        // Only logged; the default WebViewClient behaviour cancels the certificate request.
        super.onReceivedClientCertRequest(view, handler)
    }

    /**
     * Used by the error callbacks and subclasses: it stops the current load, then passes the
     * error, which may be null, to the listener.
     */
    protected fun onError(
        view: WebView,
        error: Throwable?,
    ) {
        Timber.d("onError: ")
        view.stopLoading()
        mLoadingListener.onError(view, error)
    }
}
