package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.vellania.imc.R
import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.AppLinkHandler
import com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter
import com.vellania.imc.mvp.viewcontracts.LoginExtrasWebActivityView
import com.vellania.imc.utils.ext.launchActivity
import com.vellania.imc.webview.ImcWebView
import com.vellania.imc.webview.resourceclients.LoginExtrasImcResourceClient
import timber.log.Timber
import javax.inject.Inject

/**
 * This activity is similar to MainWebActivity, but is stripped down in order to present
 * views that should not be presented in the context of MainWebActivity.
 */
class LoginExtrasWebActivity : ImcBaseActivity(), LoginExtrasWebActivityView {

    /**
     * These fields are static, so every instance shares them and they outlive a finished activity.
     * Each onCreate overwrites them.
     */
    companion object {
        private const val EXTRA_KEY_PATH = "EXTRA_KEY_PATH"

        @JvmField
        var mLockUnlockStatus : String? = null

        @JvmField
        var mDashboardEnabled:Boolean? = null

        /**
         * Builds a launch intent to the LoginExtrasWebActivity that will take the user to the
         * path/view being specified.
         *
         * @param context Context for the intent to be created
         * @param redirPath Path for the view to redirect to
         */
        fun getLaunchIntent(context: Context, redirPath: String?,lockUnlockStatus : String? = null): Intent {
            return Intent(context, LoginExtrasWebActivity::class.java)
                    .apply {
                        putExtra(EXTRA_KEY_PATH, redirPath)
                        // This key must match the one onCreate reads back. A null status is stored
                        // as a null extra.
                        putExtra("lockUnlockStatus",lockUnlockStatus)
                    }
        }
    }

    @Inject
    lateinit var mPresenter: LoginExtrasWebActivityPresenter

    @Inject
    lateinit var mInterceptor: SessionInterceptor

    /**
     * Stores the lock/unlock status passed in the launch intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // The status is kept here so navigateToMainWebActivity can forward it. A later launch
        // replaces it.
        mLockUnlockStatus = intent.getStringExtra("lockUnlockStatus")
        // After any onCreate this is always true. It is never cleared here.
        mDashboardEnabled = true
    }

    override fun onViewIsReady() {
        // This layout must provide tbWebActivity, alerts_bar_title and imcwvWebActivity, which the
        // lookups below rely on.
        setContentView(R.layout.activity_web)
        setSupportActionBar(findViewById<Toolbar>(R.id.tbWebActivity))
        title = getString(R.string.app_name)
        findViewById<TextView>(R.id.alerts_bar_title).text = ""
        mPresenter.setView(this)

        //If a targetUrl was set by an intent, tell the presenter to load it.
        intent.getStringExtra(EXTRA_KEY_PATH)?.let {
            mPresenter.setWebTargetUrl(it)
        }
    }

    /**
     * Inflates the menu menu_main_menu into the menu for this Activity.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_menu, menu)
        return true
    }

    /**
     * Handles selection of the logout item in this activity's Toolbar overflow menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuitem_main_logout-> {
                mPresenter.logout()
            }
        }
        // The result always comes from super, even after logout, so base-class handling still
        // runs.
        return super.onOptionsItemSelected(item)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every back key event matches, whatever its action. The web view never sees it and never
        // walks back its own history.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(12290)
            finish()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Applies branding to the most of this Activity's UI, including the Webview
     * and Toolbar contained in it.
     *
     * Note that the logic for branding the webview is contained in the ImcWebView class.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        //Set the colors on the toolbar item
        findViewById<Toolbar>(R.id.tbWebActivity).setBackgroundColor(branding.theme.colors.primaryColor())
        findViewById<Toolbar>(R.id.tbWebActivity).setTitleTextColor(Color.WHITE)
        //Set the typeface on the toolbar item
        for(i in 0 until findViewById<Toolbar>(R.id.tbWebActivity).childCount){
            if(findViewById<Toolbar>(R.id.tbWebActivity).getChildAt(i) is TextView) {
                branding.theme.fonts.headerLarge().applyToText(findViewById<Toolbar>(R.id.tbWebActivity).getChildAt(i) as TextView)
                break
            }
        }
        //Apply branding to the webview
        findViewById<ImcWebView>(R.id.imcwvWebActivity).setBranding(branding)
        // The overflow icon can be null before the menu exists, so the tint is skipped then.
        findViewById<Toolbar>(R.id.tbWebActivity).overflowIcon?.setColorFilter(branding.theme.colors.headerFont(), PorterDuff.Mode.SRC_ATOP)
    }

    override fun navigateToMainWebActivity() {
        //Launch the MainWebActivity with the dashboard enabled and the lock status, then finish this activity.
        val intent = Intent(this@LoginExtrasWebActivity, MainWebActivity::class.java)
        intent.putExtra("dashboardEnabled", true)
        // This forwards the status captured in onCreate, not one read from this launch's intent.
        intent.putExtra("lockUnlockStatus",mLockUnlockStatus)
        startActivity(intent)
        // The transition applies to the startActivity call just made, so it must come right after
        // it and before finish.
        this@LoginExtrasWebActivity.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToEnrollmentQuestionsActivity() {
        launchActivity<EnrollmentQuestionsActivity>()
        finish()
    }

    override fun getErrorView(): View {
        return findViewById(android.R.id.content)
    }

    override fun onSuccessfulAltLoginFlowCompleted() {
        Timber.d("onSuccessfulFlowCompleted: ")
        setResult(12289)
        finish()
    }

    override fun onReceivedLogoutRedirect(logoutCause: String) {
        Timber.d("onReceivedLogoutRedirect: ")
        //Halt any pending requests from the webview before sending it back to the logout activity
        findViewById<ImcWebView>(R.id.imcwvWebActivity)?.findViewById<WebView>(R.id.wvImcWebViewWebContent)?.stopLoading()

        //Return back to the LoginActivity
        val intent = Intent()
        // The cause is returned under EXTRA_CAUSE together with result code 12292.
        intent.putExtra("EXTRA_CAUSE", logoutCause)
        setResult(12292, intent)
        finish()
    }

    override fun onReceivedHybridLoginRedirect(sendUserToEnrollmentQuestions: Boolean) {
        mPresenter.hybridLoginComplete(sendUserToEnrollmentQuestions)
    }

    override fun receivedResponseHeaders(requestPath: String, statusCode: Int, headers: MutableMap<String, String>) {
        val dashboardPath = "/" + AppLinkHandler.Link.DASHBOARD.path
        // This is a substring match, so any path containing the dashboard segment triggers it.
        // handleRedirect still runs afterwards, because finish does not return early.
        if (requestPath.contains(dashboardPath)) {
            launchActivity<MainWebActivity>()
            finish()
        }
        mPresenter.handleRedirect(requestPath, statusCode, headers)
    }

    override fun navigateToLoginForNewSession() {
        // This returns 12290, the same code the back key sends, so a caller cannot tell the two
        // apart by code.
        setResult(12290)
        finish()
    }

    override fun navigateToPrepayForNewSession() {
        setResult(12290)
        finish()
    }

    override fun loadWebView(targetUrl: String) {
        // Each load builds a fresh resource client whose redirect listener is this activity.
        val resourceClient = LoginExtrasImcResourceClient(findViewById<ImcWebView>(R.id.imcwvWebActivity))
        resourceClient.setClientRedirectResponseListener(this)
        findViewById<ImcWebView>(R.id.imcwvWebActivity).setResourceClient(resourceClient)

        val reqHeaders = HashMap<String, String>()
        // The token is read on every load, so the current session's value is sent.
        reqHeaders.put("Authorization", "Bearer ${mInterceptor.userToken}")
        findViewById<ImcWebView>(R.id.imcwvWebActivity).load(targetUrl, reqHeaders)
    }

    override fun loadStarted() {
        // Do nothing
    }

    override fun loadEnded() {
        // Do nothing
    }

    // Debug handler that expires the session; not attached to any menu item.
    private fun onDebugExpireSessionClicked(item: MenuItem): Boolean {
        mPresenter.debugExpireSessionClicked()
        return true
    }

    override fun showError(title: String?, message: String?) {
        //ignored
    }
}
