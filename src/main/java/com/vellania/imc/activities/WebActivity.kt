/*
 * Shows a web page in an ImcWebView under a branded toolbar, opened either with a title and URL or
 * with an Alert. onViewIsReady sets the layout and hands the presenter this view and the alert.
 * The overridden WebActivityView methods are the presenter's way to set up the page and menu, set
 * results and navigate. A resource client on the web view watches response headers to swap this
 * screen for login or the main screen, and reports timeout redirects to the presenter. The menu is
 * held from onCreateOptionsMenu so later menu callbacks can add items to it.
 */
package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.AppLinkHandler
import com.vellania.imc.mvp.viewcontracts.WebActivityView
import com.vellania.imc.mvp.presenters.WebActivityPresenter
import com.vellania.imc.skacore.SkActivityManager
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.ext.capitalizeWords
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.webview.ImcWebView
import com.vellania.imc.webview.resourceclients.TimeoutDetectingImcResourceClient

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_web.*
import timber.log.Timber

class WebActivity : ImcBaseActivity(), WebActivityView, TimeoutDetectingImcResourceClient.ClientRedirectResponseListener, ImcWebView.ImcWebViewLoadStateListener {

    @Inject
    lateinit var mPresenter : WebActivityPresenter

    /**
     * Holds the Menu passed to onCreateOptionsMenu; while it is null, setupDeleteMenu and
     * setupDebugMenu add nothing.
     */
    var menu: Menu?

    companion object {
        private const val EXTRA_ACTIVITY_TITLE = "EXTRA_KEY_ACTIVITY_TITLE"
        private const val EXTRA_TARGET_URL = "EXTRA_KEY_TARGET_URL"
        private const val EXTRA_ALERT = "EXTRA_KEY_ALERT"

        // Launch for a plain page: the title and URL come back through getTitleAndTargetUrlData,
        // and no Alert extra is set, so onViewIsReady passes null to setAlert.
        fun getLaunchIntent(context: Context?, title: String?, url: String?): Intent
                = Intent(context, WebActivity::class.java).also {
            it.putExtra(EXTRA_ACTIVITY_TITLE, title)
            it.putExtra(EXTRA_TARGET_URL, url)
        }

        // Launch for an alert: only the Alert extra is set, so getTitleAndTargetUrlData yields
        // (null, null) for this launch.
        fun getLaunchIntent(context: Context?, alert: Alert?): Intent
                = Intent(context, WebActivity::class.java).also {
            it.putExtra(EXTRA_ALERT, alert)
        }
    }

    init {
        menu = null
    }

    override fun killApp() {
        super<WebActivityView>.killApp()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the inner WebView, found by id inside the ImcWebView, so it stops
        // extra processing while hidden; onResume undoes it.
        findViewById<ImcWebView>(R.id.imcwvWebActivity).findViewById<WebView>(R.id.wvImcWebViewWebContent).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ImcWebView>(R.id.imcwvWebActivity).findViewById<WebView>(R.id.wvImcWebViewWebContent).onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Order matters: the layout must exist before setupToolbar reads tbWebActivity, and the
     * presenter needs its view and alert before setInitialState.
     */
    override fun onViewIsReady() {
        setContentView(R.layout.activity_web)
        setupToolbar()

        mPresenter.setView(this)
        mPresenter.setAlert(intent.getParcelableExtra(EXTRA_ALERT))

        mPresenter.setInitialState()
    }

    override fun getTitleAndTargetUrlData(): Pair<String?, String?> {
        return Pair(intent.getStringExtra(EXTRA_ACTIVITY_TITLE), intent.getStringExtra(EXTRA_TARGET_URL))
    }

    /**
     * The load-state listener is attached only for alerts, so onPageStarted, onLoadFinished and
     * onLoadError reach the presenter only in that case.
     */
    override fun setupInitialViews(isAlert: Boolean, title: String?, targetUrl: String) {

        if (isAlert) {
            findViewById<ImcWebView>(R.id.imcwvWebActivity).setLoadStateListener(this)
        }

        setTitle(title?.capitalizeWords())

        findViewById<ImcWebView>(R.id.imcwvWebActivity).apply {
            // The resource client is installed before load so that the very first response is also
            // checked.
            val imcResourceClient = object : TimeoutDetectingImcResourceClient(this@apply) {
                override fun onReceivedResponseHeaders(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                    val url = request.url.toString()
                    // A response for the login URL replaces this screen with LoginActivity and
                    // returns without calling the base handler, so that response gets no timeout
                    // check.
                    if(url.contains("https://portal.example/" + AppLinkHandler.Link.LOGIN.path)) {
                        this@WebActivity.startActivity(Intent(this@WebActivity, LoginActivity::class.java))
                        this@WebActivity.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                        this@WebActivity.finish()
                        return
                    } else {
                        // Matching is by substring on the path, so any path containing "/" plus
                        // the dashboard path, wherever it occurs, opens MainWebActivity and
                        // finishes this screen.
                        if(request.url.path?.contains("/" + AppLinkHandler.Link.DASHBOARD.path) == true) {
                            this@WebActivity.startActivity(Intent(this@WebActivity, MainWebActivity::class.java))
                            this@WebActivity.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                            this@WebActivity.finish()
                            return
                        }
                    }
                    // All other responses go to the base client's timeout detection.
                    super.onReceivedResponseHeaders(view, request, response)
                }
            }
            setResourceClient(imcResourceClient)
            imcResourceClient.setClientRedirectResponseListener(this@WebActivity)
            setRefreshAction()
            load(targetUrl)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(tbWebActivity)
        tbWebActivity.setNavigationOnClickListener {
            onBackPressed()
        }
        supportActionBar?.also {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onBackPressed() {
        // After a social flow, Back reloads the page from its start and clears the flag instead of
        // leaving; the next Back then leaves as usual.
        if(UriUtils.isSocial) {
            imcwvWebActivity.reloadFromStart()
            UriUtils.isSocial = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is stored before the presenter is asked to fill it, because the setup callbacks
        // add to this field; returning true shows the menu.
        this.menu = menu
        mPresenter.setupCreateOptionsMenu(false)
        return true
    }

    override fun setupDeleteMenu(trashIconColor: Int) {
        // The trash drawable is tinted with the given color; if it is missing, the Delete item is
        // still added, without an icon.
        this.getDrawable(R.drawable.trash)?.also {
            it.setColorFilter(trashIconColor, PorterDuff.Mode.SRC_ATOP)
        }.let { trashIcon ->
            menu?.add(getString(R.string.delete))?.also {
                it.setIcon(trashIcon)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                it.setOnMenuItemClickListener {
                    AlertDialog.Builder(this@WebActivity).apply {
                        // Confirming tells the presenter true and closes the screen; cancelling
                        // tells it false and stays.
                        setPositiveButton(getString(R.string.delete)) { _, _ ->
                            mPresenter.deleteMenuItemClicked(true)
                            finish()
                        }
                        setNegativeButton(getString(R.string.cancel)) { _, _ ->
                            mPresenter.deleteMenuItemClicked(false)
                        }
                        setMessage(this@WebActivity.getString(R.string.delete_alert))
                        show()
                    }
                    // Returning true marks the click as handled.
                    true
                }
            }
        }
    }

    override fun setupMainMenu() {
        menuInflater.inflate(R.menu.menu_main_menu, menu)
    }

    override fun setupDebugMenu() {
        // Debug entries: one asks the presenter to expire the session, the other ends the app
        // through SkActivityManager.
        menu?.add("[DEBUG] Expire session")?.setOnMenuItemClickListener {
            mPresenter.debugExpireSessionClicked()
            true
        }
        menu?.add("[DEBUG] Exit App")?.setOnMenuItemClickListener {
            SkActivityManager.getInstance().killApp()
            true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Logout is passed to the presenter and then still falls through to the superclass,
            // whose result is returned.
            R.id.menuitem_main_logout -> {
                mPresenter.logout()
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onTimeoutRedirectReceived(view: WebView, reason: String?) {
        // The WebView that received the timeout redirect is destroyed first, so it loads nothing
        // further while the presenter reacts.
        view.destroy()
        mPresenter.receivedTimeout(reason)
    }

    override fun navigateToLoginForNewSession() {
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, leaving the login screen as the only
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun setActivityResult(activityResult: Int) {
        setResult(activityResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes are logged in hex and the data only as present or absent; the presenter receives
        // the codes but not the data.
        Timber.d("onActivityResult: requestCode = [%8x], resultCode = [%8x], has data = [%b]",
        requestCode, resultCode, data?.run { true } ?: false)
        mPresenter.receivedActivityResult(requestCode, resultCode)
    }


    override fun reloadView() {
        findViewById<ImcWebView>(R.id.imcwvWebActivity)?.reloadFromStart()
    }


    override fun navigateToLoginForReauth(cause: String) {
        val intent = LoginActivity.getReauthLaunchIntent(this, cause)
        when {
            // Request code 4096 ties the login result to onActivityResult; both branches start the
            // same activity, one with null options.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> startActivityForResult(intent, 4096, null)
            else -> startActivityForResult(intent, 4096)
        }
        this.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun loadEnded() {
    }

    override fun loadStarted() {
    }

    override fun showError(title: String?, message: String?) {
    }

    override fun getErrorView(): View? {
        // The root content view is used as the place for error display.
        return findViewById(android.R.id.content)
    }

    /**
     * Applies the brand's primary color to the toolbar and status bar, and its header font color
     * to the title, alerts bar, navigation and overflow icons.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        tbWebActivity.setBackgroundColor(branding.theme.colors.primaryColor())
        tbWebActivity.setTitleTextColor(branding.theme.colors.headerFont())
        alerts_bar_title.setTextColor(branding.theme.colors.headerFont())

        // Clearing translucent status and asking to draw system bar backgrounds lets
        // statusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        // The toolbar title is the first TextView child of the toolbar
        with (tbWebActivity) {
            (0 until childCount).map { getChildAt(it) }.firstOrNull { it is TextView }?.also {
                branding.theme.fonts.headerLarge().applyToText(it as TextView)
            }
        }

        tbWebActivity?.navigationIcon?.apply {
            setColorFilter(branding.theme.colors.headerFont(), PorterDuff.Mode.SRC_ATOP)
        }

        imcwvWebActivity.setBranding(branding)

        tbWebActivity?.overflowIcon?.apply {
            setColorFilter(branding.theme.colors.headerFont(), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onPageStarted(view: ImcWebView?) {
        mPresenter.loadStarted()
    }

    override fun onLoadFinished(view: ImcWebView?) {
        mPresenter.loadFinished()
    }

    override fun onLoadError(view: ImcWebView?) {
        mPresenter.loadError()
    }

    override fun offlineError() {
        failureToast(true)
    }


    override fun navigateToPrepayForNewSession() {
        val intent = PrepayActivity.getLaunchIntent(this)
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> startActivityForResult(intent,
                    4096, null)
            else -> startActivityForResult(intent, 4096)
        }
        this.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    /**
     * Reads the brand name from the presenter, so it is usable only after injection.
     */
    fun getBrandName() : String? = mPresenter.getBrandName()

}
