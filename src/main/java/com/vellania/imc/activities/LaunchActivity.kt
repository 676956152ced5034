/*
 * Runs app start-up: it records how the app was opened, paints the launch gradient, then waits for
 * branding before doing anything else. onLoadedBranding checks the minimum version and, on Android
 * 13 and later, asks for notification permission before the presenter loads the session. The
 * presenter then calls a start* method, which stores the next intent in mNextActivityIntent, and
 * checkIfReadyToStartNextPage launches it once mBrandingLoaded is set. checkIfHandledIntent gives
 * a recognised deep link priority over that stored intent. mBranding and linkHandler are set only
 * when branding arrives, so link handling must not run before then.
 */
package com.vellania.imc.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.vellania.imc.BuildConfig
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.AppLinkHandler
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.presenters.LaunchPresenter
import com.vellania.imc.mvp.viewcontracts.LaunchView
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AppOpen.Method
import com.vellania.imc.utils.ext.versionCompare
import com.vellania.imc.utils.throwExceptionIfNotRunningTests
import javax.inject.Inject

class LaunchActivity : ImcBaseActivity(), LaunchView {

    /**
     * Set by the inject adapter's injectMembers; trackAppOpen reads it during onCreate, so
     * injection has to happen before onCreate runs.
     */
    @Inject
    lateinit var mPresenter: LaunchPresenter
    /**
     * Null until a presenter callback picks a destination; handleRedirectOnPreLogin stores one
     * without launching it.
     */
    private var mNextActivityIntent: Intent? = null
    private lateinit var mBranding: Branding
    /**
     * Gate for checkIfReadyToStartNextPage: a destination chosen before branding arrives is held,
     * not launched.
     */
    private var mBrandingLoaded = false
    private var mConfigSelected = false
    /**
     * When non-null, the login and main-web intents are built to open this alert.
     */
    private var mAlertId: String? = null
    private lateinit var linkHandler: AppLinkHandler

    /**
     * Registered as a field initializer, so registration happens before the activity starts. The
     * result is ignored: the session loads whether permission was granted or denied.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
                _: Boolean ->
            mPresenter.loadSession()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        recordAppOpenEvent()
        mAlertId = intent.getStringExtra(EXTRA_KEY_ALERTID)

        //setup gradient
        val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, BuildConfig.LAUNCH_GRADIENT)
        findViewById<FrameLayout>(R.id.flLaunchContent).background = gradient
        // The gradient runs top to bottom, so its first colour is the one beside the status bar.
        window.statusBarColor = BuildConfig.LAUNCH_GRADIENT[0]
    }

    /**
     * Returns true only when the intent carries a URI that maps to a link launchActivity handles;
     * it relies on linkHandler, which exists only after branding loads.
     */
    private fun handleIntent(): Boolean {
        val uri = intent.data //if returns null, then no external url, so do own logic
        return if (uri != null) {
            val link = linkHandler.getLink(uri)
            if (link.path != null) {
                launchActivity(link, uri)
            } else false
        } else false
    }

    private fun recordAppOpenEvent() {
        ImcApplication.setEnteredThroughLauncher()
        // Deep link is tested before push, so an intent with both a URI and the push extra is
        // counted as DEEP_LINK.
        when {
            comingFromDeepLink() -> {
                trackAppOpen(Method.DEEP_LINK)
            }
            comingFromPush() -> {
                trackAppOpen(Method.PUSH_NOTIFICATION)
            }
            else -> {
                trackAppOpen(Method.MANUAL)
            }
        }
    }

    private fun trackAppOpen(type: Method) {
        ImcAnalyticsController.trackAppOpen(mPresenter.hasValidSession(), type)
    }

    private fun comingFromDeepLink(): Boolean {
        return intent.data != null
    }

    private fun comingFromPush(): Boolean {
        val bundle = intent.extras ?: return false
        val string = bundle.getString(INTENT_SOURCE)
        // Matches the value that addPushExtraToIntent writes.
        return string != null && string == Method.PUSH_NOTIFICATION.title
    }

    /**
     * The three forgot-password variants open the same screen. Any other link, including null,
     * returns false so the caller falls back to the stored intent.
     */
    private fun launchActivity(link: AppLinkHandler.Link?, uri: Uri): Boolean {
        val intent = when (link) {
            AppLinkHandler.Link.FORGOT_PASSWORD, AppLinkHandler.Link.FORGOT_PASSWORD_A, AppLinkHandler.Link.FORGOT_PASSWORD_B -> linkHandler.getPasswordActivity(this, mBranding, uri)
            AppLinkHandler.Link.SOCIAL_MONITORING -> linkHandler.getSocialActivity(this, mBranding, uri)
            else -> return false
        }

        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        // Finishing keeps the launch screen out of the back stack.
        finish()
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets handleIntent read the new URI, but recordAppOpenEvent runs
        // only in onCreate, so a relaunch delivered here is not tracked again.
        setIntent(intent) //refresh intent
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    override fun onDestroy() {
        mPresenter.unsetView(this)
        super.onDestroy()
    }

    override fun startLoginActivity() {
        mNextActivityIntent = if (mAlertId != null) {
            LoginActivity.getLaunchIntentToViewAlert(this, mAlertId!!)
        } else {
            LoginActivity.getLaunchIntent(this)
        }
        // A session-timeout restart carries "timeout"; LoginActivity shows its message from it.
        if (intent.hasExtra("timeout")) {
            mNextActivityIntent?.putExtra("timeout", true)
        }
        checkIfReadyToStartNextPage()
    }

    override fun startPrepayActivity() {
        mNextActivityIntent = PrepayActivity.getLaunchIntent(this)
        checkIfReadyToStartNextPage()
    }

    override fun startMainWebActivity() {
        mNextActivityIntent = if (mAlertId != null) {
            MainWebActivity.getLaunchIntentToViewAlert(this, mAlertId!!)
        } else {
            MainWebActivity.getLaunchIntent(this)
        }
        checkIfReadyToStartNextPage()
    }

    /**
     * Only stores the login intent; checkIfHandledIntent launches it later.
     */
    override fun handleRedirectOnPreLogin() {
        mNextActivityIntent = LoginActivity.getLaunchIntent(this)
        mCookieManager.clearCookies()
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBrandingLoaded = true
        mBranding = branding
        linkHandler = AppLinkHandler(branding)
        // A missing or empty minimum skips the check entirely.
        val minVer = branding.version?.min
        if(branding.version?.min != null) {
            if(minVer != null && minVer.isNotEmpty()) {
                val myVersionStr = BuildConfig.VERSION_NAME
                val myVersion = myVersionStr.versionCompare(minVer) //compare myVersionStr and minVer
                if(myVersion < 0) {
                    //the version comparison is only negative when minVer is bigger than myVersionStr
                    //force to go to force upgrade activity to get an update
                    sendUserToForceUpgrade()
                    // Returning here skips onBrandingLoaded and the session load, so the presenter
                    // never picks a destination.
                    return
                }
            }
        }

        mPresenter.onBrandingLoaded()

        // Prompt for Push Notification permission if on 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Exactly one path runs: already granted or rationale needed both load at once, and
            // otherwise the request callback loads the session.
            when {
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED -> {
                    mPresenter.loadSession()
                }
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    // Continue without asking for the permission again
                    mPresenter.loadSession()
                }
                else -> {
                    // The registered ActivityResultCallback loads the session once the request is answered.
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            mPresenter.loadSession()
        }
    }

    fun sendUserToForceUpgrade() {
        val intent = Intent(this, ForcedUpgradeActivity::class.java)
        // Extras are read by ForcedUpgradeActivity under these keys; building them needs
        // mBranding, which is set just before this is called.
        intent.putExtra("ButtonRadius", mBranding.buttons.primary.bgColor())
        intent.putExtra("ButtonColor", mBranding.buttons.primary.bgColor())
        intent.putExtra("ButtonTextColor", mBranding.buttons.primary.textColor())
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun checkIfHandledIntent() {
        // A recognised deep link wins; with none and no stored intent, the activity stays open.
        if (!handleIntent()) {//Load Intent If Exist
            if (mNextActivityIntent != null) {
                startActivity(mNextActivityIntent)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                finish()
            }
        }
    }

    override fun getErrorView(): View? {
        // The root content view is where errors are shown.
        return findViewById(android.R.id.content)
    }

    override fun onBrandingLoadError(throwable: Throwable?) {

    }

    override fun loadStarted() {

    }

    override fun loadEnded() {

    }

    override fun showError(title: String?, message: String?) {

    }

    private fun checkIfReadyToStartNextPage() {
        // isFinishing guards against a second start after an earlier call already finished the
        // activity. With branding loaded but no intent, the activity still finishes.
        if (mBrandingLoaded && !isFinishing) {
            if (mNextActivityIntent != null) {
                startActivity(mNextActivityIntent)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
            }
            finish()
        }
    }

    val presenter: LaunchPresenter
        get() {
            // The getter throws unless running under tests, so app code uses mPresenter directly.
            throwExceptionIfNotRunningTests()
            return mPresenter
        }

    companion object {
        private const val EXTRA_KEY_ALERTID = "EXTRA_KEY_ALERT_ID"
        private const val INTENT_SOURCE = "intent_source"

        @JvmStatic
        fun getLaunchIntent(context: Context?): Intent {
            val intent = Intent(context, LaunchActivity::class.java)
            // CLEAR_TASK with NEW_TASK wipes the current task, so start-up becomes the only
            // activity in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun addPushExtraToIntent(intent: Intent): Intent {
            // Marks the intent so comingFromPush reports PUSH_NOTIFICATION.
            intent.putExtra(INTENT_SOURCE, Method.PUSH_NOTIFICATION.title)
            return intent
        }

        // Launch intent that opens the given alert after start-up
        @JvmStatic
        fun getLaunchIntentToViewAlert(context: Context?, alertId: String): Intent {
            val intent = Intent(context, LaunchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            // Read back in onCreate into mAlertId.
            intent.putExtra(EXTRA_KEY_ALERTID, alertId)
            return intent
        }
    }
}
