/*
 * Hosts the signed-in main screen: a bottom navigation bar whose menu item ids equal page indices
 * of a non-swipeable view pager showing dashboard, finance, credit, identity, alerts and more
 * frames. The injected presenter fetches dashboard, alerts, navigation, privacy and finance data
 * and calls back into the view methods, which pass the results to the frames. Back navigation and
 * analytics depend on the companion's screenHistory set and previouslySelected value, which every
 * instance of this activity shares. TabHelper.setupTabIndices must run before any tab index is
 * looked up, and the frames must exist before the pager adapter adds them.
 */
package com.vellania.imc.activities

import android.app.Activity
import android.app.ActivityOptions
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.vellania.imc.R
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity
import com.vellania.imc.activities.digitalPrivacy.PrivacyItems
import com.vellania.imc.activities.digitalPrivacy.PrivacyProvider
import com.vellania.imc.activities.lockUnlock.LockUnlockActivity
import com.vellania.imc.activities.profile.ProfileActivity
import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Article
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.CustomMessage
import com.vellania.imc.api.dto.Navigation
import com.vellania.imc.api.dto.NavigationItem
import com.vellania.imc.api.dto.StatusMessage
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.api.dto.dashboard.Dashboard
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.fragments.BiometricPermFragment
import com.vellania.imc.fragments.CustomMessageFragment
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.fragments.PinEntryFragment
import com.vellania.imc.fragments.ScoreModelDialogFragment
import com.vellania.imc.mvp.other.AndroidUriHelper
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.presenters.DPAppType
import com.vellania.imc.mvp.presenters.MainWebActivityPresenter
import com.vellania.imc.mvp.viewcontracts.MainWebActivityView
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.IOnBackPressed
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.TabHelper
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.ext.checkBiometric
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.isPackageInstalled
import com.vellania.imc.utils.ext.replaceFragmentInActivityWoBackStack
import com.vellania.imc.utils.ext.successToast
import com.vellania.imc.utils.ext.triggerRestart
import com.vellania.imc.utils.ext.getItem
import com.vellania.imc.utils.ext.moveItemToEnd
import com.vellania.imc.webview.resourceclients.TimeoutDetectingImcResourceClient
import com.vellania.imc.widgets.AccountFrame
import com.vellania.imc.widgets.AlertsFrame
import com.vellania.imc.widgets.DashboardFrame
import com.vellania.imc.widgets.DashboardProfileIconTextView
import com.vellania.imc.widgets.FinanceFrame
import com.vellania.imc.widgets.FinancialFrame
import com.vellania.imc.widgets.MoreNavFrame
import com.vellania.imc.widgets.UnswipableViewPager
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.epswidgetlibrary.view.container.WLContainerView
import com.zalmeto.epswidgetlibrary.view.header.WLHeaderModel
import com.zalmeto.epswidgetlibrary.view.header.WLHeaderView
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import timber.log.Timber

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import javax.inject.Inject

/**
 * Receives presenter callbacks through MainWebActivityView and user actions from each frame's
 * listener interface; web view timeouts come back through the resource client listener.
 */
class MainWebActivity : ImcBaseActivity(), MainWebActivityView,
    TimeoutDetectingImcResourceClient.ClientRedirectResponseListener, MoreNavFrame.MoreNavFrameListener,
    DashboardFrame.DashboardFrameListener, AlertsFrame.AlertsFrameListener, AccountFrame.AccountFrameListener,
    PinEntryFragment.SignOutListener, FinanceFrame.FinanceFrameListener {

    /**
     * Alert filter reused by refreshes. onAlertClicked sets it from the clicked list, and
     * headerRefreshed reloads it from the "filterAlerts" preference, falling back to "all".
     */
    var filterAlerts: String = "all"

    @Inject
    lateinit var mInterceptor: SessionInterceptor

    @Inject
    lateinit var mPresenter: MainWebActivityPresenter

    /**
     * Last unread count seen. It is compared with each new count so that a notification is posted
     * only when the count changes.
     */
    private var mAlertCount = 0
    private var mAlertsFrame: AlertsFrame? = null
    private var mAccountFrame: AccountFrame? = null
    private var mMoreNavFrame: MoreNavFrame? = null
    private var mFinanceFrame: FinanceFrame? = null
    private var mDashboardFrame: DashboardFrame? = null
    private var mFinancialFrame: FinancialFrame? = null
    /**
     * Number of alerts checked in edit mode. The delete action does nothing while it is zero, and
     * the edit-mode title shows it.
     */
    private var mAlertsMarkedForDeleteCount = 0
    /**
     * Devices for each privacy product, filled by digitalPrivacyDevicesReceived and passed to the
     * devices screen in onPrivacyServiceClicked.
     */
    private var mSecVpnList = ArrayList<Device>()
    private var mPwdMgrList: ArrayList<Device> = arrayListOf()
    private var mSafeBrwsrList: ArrayList<Device> = arrayListOf()
    /**
     * Alert id taken from the launch intent. onAlertsReceived opens the matching alert once and
     * then sets this back to null.
     */
    private var mLaunchAlertDetailId: String? = null
    /**
     * True while alerts are in batch delete mode. This changes both the options menu and what back
     * does.
     */
    private var mIsEditingAlerts = false
    private var mToolbarBackIconColor = Color.WHITE
    private var mDialog: ScoreModelDialogFragment? = null
    /**
     * Last privacy service tapped, sent as SERVICE_TYPE to the devices screen.
     */
    private var mDigitalPrivacyService: String? = null
    /**
     * Last full alert list received, reused when the header or a critical alert view opens the
     * unread filter.
     */
    private var alertsList: List<Alert>? = null
    /**
     * Lock status from the launch extra or from lockStatusUpdated, passed on to
     * LockUnlockActivity.
     */
    private var mLockStatus: String? = null
    /**
     * Badge views inflated into the alerts and finance bottom-nav items. They stay null until
     * setupStaticNavigation runs.
     */
    private var mTvBadgeView:View? = null
    private var mTvFinanceBadgeView:View? = null
    /**
     * Names captured in onCreate. onActivityResult compares them with returned subscriber info to
     * decide whether the header needs a refresh.
     */
    private var mFirstName: String? = null
    private var mLastName: String? = null
    /**
     * Launch flag, true when absent. It decides whether the dashboard and credit frames exist,
     * which tab is home, and whether a More tab is added.
     */
    private var mDashboardEnabled: Boolean = true
    private var mArticles: List<Article>? = null
    /**
     * Copied from branding. Together with the hasPIN preference it decides whether onViewIsReady
     * offers PIN setup.
     */
    private var mAllowMobilePin: Boolean = false
    @JvmField
    var mBranding: Branding? = null
    /**
     * Privacy configuration. The devices screen opens only after this has been received.
     */
    private var mPrivacyConfig: DigitalPrivacyConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainweb)

        // A session with no first name counts as unusable and triggers a restart.
        if (mPresenter.session.getFullName()["firstName"] == null) {
            triggerRestart()
        }

        mDashboardEnabled = intent.getBooleanExtra("dashboardEnabled", true)

        mLockStatus = intent.getStringExtra("lockUnlockStatus")

        // Tab indices depend on the dashboard flag and must be fixed before the menu, pager and
        // badges look them up.
        TabHelper.setupTabIndices(mDashboardEnabled)

        // These frames are built eagerly because the pager adapter adds these same instances, and
        // many callbacks dereference them with !!.
        mAlertsFrame = AlertsFrame(this, this)
        mAccountFrame = AccountFrame(this, null, this)
        mMoreNavFrame = MoreNavFrame(this, this)
        mFinanceFrame = FinanceFrame(this, null, this)

        // The dashboard and credit frames exist only when the dashboard is enabled, so other code
        // reaches them with safe calls.
        if (mDashboardEnabled) {
            mDashboardFrame = DashboardFrame(this, mPresenter.fullName, this)
            mFinancialFrame = FinancialFrame(this)
        }
        // Lock and unlock is enabled on the dashboard only when the launch intent carried a lock
        // status.
        mLockStatus?.let {
            mDashboardFrame?.setLockUnlockEnabled(true)
            mDashboardFrame?.setLockStatus(it)
        }

        // Start the application session handler
        if (mPresenter.hasValidTokens()) {
            // The session handler starts only when the presenter reports valid tokens.
            ImcApplication.app.applicationSessionHandler()
        }

        mFirstName = mPresenter.fullName["firstName"] as String?
        mLastName = mPresenter.fullName["lastName"] as String?
        mPresenter.isDfmUser()
        mPresenter.getServiceDetails()
    }

    override fun onRestart() {
        super.onRestart()
        // Builds the profile initials. For example, "jane" and "doe" capitalize to "Jane" and
        // "Doe", and take(1) of each gives "JD".
        val nameString = "${(mPresenter.fullName["firstName"] as String?)?.capitalize()
            ?.take(1)}${(mPresenter.fullName["lastName"] as String?)?.capitalize()?.take(1)}"
        findViewById<DashboardProfileIconTextView>(R.id.txtvDashboardFrameToolbar).text = nameString
        findViewById<DashboardProfileIconTextView>(R.id.txtvDashboardFrameToolbar).typeface = FontFamilySettings.clearTypeFace()
        // The header view may be missing from the layout, hence the safe call.
        findViewById<WLHeaderView>(R.id.dashboard_header_view)?.updateData(WLHeaderModel(mPresenter.firstName,
            "Welcome back, " + mPresenter.fullName["firstName"]))
    }

    override fun onResume() {
        super.onResume()
        // Profile completeness and the privacy inline message are refreshed on every resume, so
        // changes made in other screens or installed apps show up.
        mPresenter.getProfileCompleteness()
        hideInlineMessageOnInstalledApps()
    }

    override fun onViewIsReady() {
        // Both web views get a timeout-detecting client whose redirects land in
        // onTimeoutRedirectReceived. This happens before setupStaticNavigation builds the pager,
        // whose page instantiation loads the account page.
        mAccountFrame!!.mWebView!!.setResourceClient(TimeoutDetectingImcResourceClient(
            mAccountFrame!!.mWebView).also { client -> client.setClientRedirectResponseListener(this) })

        mFinanceFrame!!.mWebView!!.setResourceClient(TimeoutDetectingImcResourceClient(
            mFinanceFrame!!.mWebView!!).also { client -> client.setClientRedirectResponseListener(this) })

        setupStaticNavigation()

        // The alert id is removed from the intent after it is read, so a later run of this method
        // with the same intent does not open the alert again.
        mLaunchAlertDetailId = intent.getStringExtra(EXTRA_KEY_ALERTID)
        intent.removeExtra(EXTRA_KEY_ALERTID)
        if (mDashboardEnabled) {
            mDashboardFrame?.startAnimation()
            // With the dashboard enabled, the bottom nav is revealed only from the populateViews
            // callback in onDashboardContentReceived.
            mPresenter.getDashboardContent()
        } else {
            // we don't wait for the dashboard to load to show this view when it's
            // absent so ensure it becomes visible early here
            findViewById<LinearLayout>(R.id.llMainWebBottomNavContainer).visibility = View.VISIBLE
        }

        // Starts every presenter load. Results come back through the on...Received callbacks, and
        // the duplicate-session check may call showDuplicateSessionAlert.
        mPresenter.getMoreNavigation()
        mPresenter.getAlerts()
        mPresenter.getCustomMessages()
        mPresenter.getStatusMessages()
        mPresenter.setView(this)
        mPresenter.checkIfWeNeedToShowDuplicateSession()
        findViewById<FrameLayout>(R.id.flMainWebPinEntryContainer).visibility = View.VISIBLE

        if (mBranding != null) {

            // A device that supports biometrics, where the user has not enabled them, gets the
            // biometric opt-in first. Otherwise PIN setup is offered when no PIN exists, branding
            // allows a mobile PIN, and the previous screen was LOGIN. If branding is still null
            // here, neither prompt is shown from this method.
            if (checkBiometric(this) && !mPreferences.getBoolean("USER_ENABLED_BIO", false)) {
                inflateBiometricPermFragment()
            } else {
                if (!mPreferences.getBoolean("hasPIN", false) && mAllowMobilePin && previouslySelected == Screen.LOGIN) {
                    ImcAnalyticsController.trackScreenChange(Screen.LOGIN, Screen.MOBILE_PIN_1)
                    inflatePinFragment(mBranding!!)
                }
            }
        }

        // A deep link may only preselect the Identity or More tab, compared by index because
        // menu ids equal tab indices. The link itself opens in WebActivity.
        val hasDeepLink: Boolean = intent.getBooleanExtra("hasDeepLink", false)

        if (hasDeepLink) {
            // A missing extra gives -1. Only the Identity or More indices change the selected tab.
            val intentTab: Int = intent.getIntExtra("linkTab", -1)
            if (intentTab == TabHelper.getIndexForType(Screen.IDENTITY)
                || intentTab == TabHelper.getIndexForType(Screen.MORE)
            ) {
                findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = intentTab
            }
            val title: String? = intent.getStringExtra("intentLabel")
            // The smart banner resource string is appended to the deep link URL before it opens in
            // WebActivity.
            val url: String = intent.getStringExtra("intentUrl") +
                    resources.getString(R.string.smart_banner_false)
            val i: Intent = WebActivity.getLaunchIntent(this, title, url)
            startActivity(i)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        } else {
            // Without a deep link, LOGIN goes into the history unless PIN setup already recorded
            // MOBILE_PIN_1. Because the history is a LinkedHashSet, a screen already present is
            // not added twice.
            if (!screenHistory.contains(Screen.MOBILE_PIN_1)) {
                screenHistory.add(Screen.LOGIN)
            }

            // The screen at index 0 is the first tab. The !! throws if TabHelper has no screen
            // there, and a CUSTOM_MESSAGE first screen is tracked but not stored as the selection.
            val presentScreen: Screen? = TabHelper.getScreenNameAtIndex(0)
            updateAnalytics(presentScreen!!)
            if (presentScreen !== Screen.CUSTOM_MESSAGE) {
                previouslySelected = presentScreen
                screenHistory.add(presentScreen)
            }
        }

        // The success toast appears only when the extra is present and true, 2000 ms after this
        // runs.
        if (intent.hasExtra("phoneVerificationSuccess")) {
            val verificationSuccess: Boolean =
                intent.getBooleanExtra("phoneVerificationSuccess", true)
            if (verificationSuccess) {
                Handler().postDelayed({ successToast() }, 2000)
            }
        }
    }

    private fun inflateBiometricPermFragment() {
        // Shows the biometric fragment only when the container holds no fragment, so an existing
        // PIN or biometric fragment is not replaced.
        if (supportFragmentManager
                .findFragmentById(R.id.flMainWebPinEntryContainer) === null) {
            if (mBranding != null) {
                val biometricFragment = BiometricPermFragment.newInstance(
                    mBranding!!)
                replaceFragmentInActivityWoBackStack(biometricFragment,
                    R.id.flMainWebPinEntryContainer)
            }
        }
    }

    fun inflatePinFragment(branding: Branding){
        // The fragment is added under "pin_entry_fragment_tag", which onBackPressed looks up.
        // Sign-out taps arrive in OnSignOutClicked.
        val pinEntryFragment = PinEntryFragment(branding)
        pinEntryFragment.setSignOutListener(this)
        replaceFragmentInActivityWoBackStack(
                findViewById<FrameLayout>(R.id.flMainWebPinEntryContainer).id, pinEntryFragment,
                "pin_entry_fragment_tag")
    }

    override fun onCustomMessagesReceived(messages: List<CustomMessage>) {
        // An empty list does nothing. Otherwise the texts of all messages replace the content of
        // the main coordinator layout in one fragment.
        if (messages.isNotEmpty()) {
            val messageTexts: MutableList<String> = mutableListOf()
            for (message in messages) {
                messageTexts.add(message.text)
            }
            replaceFragmentInActivityWoBackStack(
                CustomMessageFragment(ArrayList(messageTexts)), findViewById<CoordinatorLayout>(R.id.layout_main_view).id)
        }
    }

    /**
     * Back while editing alerts only leaves edit mode. With the dashboard enabled, back on the
     * Alerts or Finance tab is consumed and Dashboard is selected.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (mIsEditingAlerts && didUserHitBack(event)) {
            mAlertsFrame!!.editCancelled()
            setupToolbar()
            return true
        }
        // The selected menu item is found by id, which equals its tab index, and is then matched
        // by title against the Alerts and Finance screen names, ignoring case.
        val currentMenu = findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu
            .findItem(findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId)
        if (mDashboardEnabled && didUserHitBack(event) && currentMenu != null &&
            (currentMenu.title.toString().equals(Screen.ALERTS.screenName, true) ||
            currentMenu.title.toString().equals(Screen.FINANCE.screenName, true))) {
            handleLastScreen(Screen.DASHBOARD)
            return true
        }

        // Only the key-up of back with at least two history entries reaches the history logic.
        // Every other event, including back's key-down, goes to the default dispatch.
        if (!shouldWeOverrideBackAction(event)) {
            return super.dispatchKeyEvent(event)
        }
        // The last two history entries are the previous and current screens. For example, with
        // history [LOGIN, DASHBOARD, FINANCE], lastScreen is DASHBOARD and currentScreen is
        // FINANCE; both are removed, leaving [LOGIN], and the Dashboard tab is selected.
        val lastItemIndex: Int = screenHistory.size - 2
        val currentScreenIndex: Int = screenHistory.size - 1
        val lastScreen: Screen = screenHistory.getItem(lastItemIndex)
        val currentScreen: Screen = screenHistory.getItem(currentScreenIndex)
        updateScreenHistory(lastScreen, currentScreen)
        handleCurrentScreen(currentScreen)
        // handleLastScreen returns true for More or an unlisted screen, so back then falls through
        // to onBackPressed. When lastScreen is LOGIN it returns false, and the event is consumed
        // with no tab change.
        if (handleLastScreen(lastScreen)) {
            onBackPressed()
        }
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching from the presenter stops later callbacks from reaching this destroyed view.
        mPresenter.unsetView(this)
        mAlertsFrame!!.clearOutResources()
    }

    override fun onBackPressed() {

        val pinEntryFragment =
                supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")

        // The PIN fragment gets back first if it implements IOnBackPressed. Only when it is
        // absent, or returns false, does the default handling run.
        if (pinEntryFragment !is IOnBackPressed ||
                !(pinEntryFragment as IOnBackPressed).onBackPressed()) {
            super.onBackPressed()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // In edit mode the menu holds only the delete action, and the early return skips inflating
        // the main menu.
        if (mIsEditingAlerts) {
            val deleteMenuItem = menu.add(getString(R.string.delete))
            val drawable = getDrawable(R.drawable.trash)
            if (drawable != null) {
                // The trash icon is tinted with the branding header font colour when branding is
                // loaded, and left untinted otherwise.
                mBranding?.theme?.colors?.let { drawable.setColorFilter(it.headerFont(), PorterDuff.Mode.SRC_ATOP) }
            }
            deleteMenuItem.icon = drawable
            deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            deleteMenuItem.setOnMenuItemClickListener {
                // Delete asks for confirmation only when at least one alert is checked and the
                // alerts frame is not loading; otherwise the tap is consumed silently.
                if (mAlertsMarkedForDeleteCount > 0) {
                    if (!mAlertsFrame!!.isLoading()) {
                        val alertBuilder = AlertDialog.Builder(this)
                        alertBuilder.setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                            mAlertsFrame!!.initiateBatchDelete()
                            setupToolbar()
                        }
                        alertBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> }
                        val quant: Int = mAlertsMarkedForDeleteCount
                        // The plural resource chooses its wording from the checked count, and that
                        // wording fills the delete title string.
                        val plural: String = resources.getQuantityString(R.plurals.numberOfAlerts, quant)
                        val message: String = getString((R.string.delete_element_title), plural)
                        alertBuilder.setMessage(message)
                        alertBuilder.create().show()
                    }
                }
                true
            }
            return true
        }
        // The Edit action appears only while the selected item id maps to the Dashboard tab. Page
        // changes call invalidateOptionsMenu, which re-runs this method.
        if (TabHelper.doesIndexEqualType(findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId,
                Screen.DASHBOARD)) {
            val editButtonMenuItem = menu.add(getString(R.string.edit))
            editButtonMenuItem.setOnMenuItemClickListener {
                ImcAnalyticsController.trackEditButtonClick()
                setupAlertBatchDeleteMode()
                true
            }
        }
        menuInflater.inflate(R.menu.menu_main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout also clears the base activity's cookie manager. The item is then passed on to the
        // default handling.
        if (item.itemId == R.id.menuitem_main_logout) {
            mPresenter.logout()
            mCookieManager!!.clearCookies()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTimeoutRedirectReceived(view: WebView, reason: String?) {
        // Destroy the webview that received the timeout redirect
        view.destroy()
        mPresenter.receiveTimeout(reason)
    }

    override fun loadStarted() {
        Timber.d("loadStarted: ")
    }

    override fun loadEnded() {
        Timber.d("loadEnded: ")
    }

    override fun showError(title: String?, message: String?) {
        Timber.d("showError() called with: message = [$message]")
        ErrorBannerGenerator.get().showMessage(title, message)
    }

    override fun navigateToLoginForReauth(cause: String) {
        val i: Intent = LoginActivity.getReauthLaunchIntent(this, cause)

        if (Build.VERSION.SDK_INT >= 16) {
            // Request code 4096 goes back to the presenter through onActivityResult. Both branches
            // start the same intent.
            startActivityForResult(i, 4096, null)
        } else {
            startActivityForResult(i, 4096)
        }
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun navigateToLoginForNewSession() {
        val i = Intent(this, LoginActivity::class.java)
        startActivity(i)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        // Finishing means back from the login screen does not return to this signed-out activity.
        finish()
    }

    override fun navigateToPrepayForNewSession() {
        val i = Intent(this, PrepayActivity::class.java)
        startActivity(i)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun onNavigationReceived(navigation: Navigation) {
        mMoreNavFrame!!.setMoreNav(navigation.menu)
    }

    override fun onNavigationReceivedError(throwable: Throwable) {
        // On a load error the More frame shows its error state and stops its spinner.
        mMoreNavFrame!!.onLoadError()
        mMoreNavFrame!!.setLoading(false)
    }

    override fun onNavigationLoadStarted() {
        mMoreNavFrame!!.setLoading(true)
    }

    override fun onNavigationLoadEnded() {
        mMoreNavFrame!!.setLoading(false)
    }

    override fun onAlertsReceived(alerts: List<Alert>, filter: String) {
        mAlertsFrame!!.setAlerts(alerts, filter)
        alertsList = alerts
        // If we need to see an alert, then find it
        if (mLaunchAlertDetailId != null) {
            Timber.d("onAlertsReceived: Need to view alert %s detail", mLaunchAlertDetailId)
            // Searches the received alerts for the launch id and opens at most one match, because
            // take(1) stops after the first. The source is synchronous with no scheduler, so this
            // runs on the calling thread. Completion clears mLaunchAlertDetailId whether or not a
            // match was found, so the lookup happens only on the first alert load after launch.
            val getAlertToViewDisposable: Disposable = Observable.fromIterable(alerts)
                .filter { alert ->
                    alert.notificationId == mLaunchAlertDetailId
                }
                .take(1)
                .subscribe({ alert ->
                    // Found an alert
                    mPresenter.setAlertBeingViewedInWebActivity(alert)
                    val i: Intent = getViewAlertIntent(alert)

                    if (Build.VERSION.SDK_INT >= 16) {
                        startActivityForResult(i, 8192, null)
                    } else {
                        startActivityForResult(i, 8192)
                    }
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }, { throwable -> Timber.e(throwable) }, {
                    // Don't forget to reset this marker so we don't try to show it again
                    mLaunchAlertDetailId = null
                })
            // The presenter keeps the disposable so it can dispose it together with its other
            // work.
            mPresenter.addDisposable(getAlertToViewDisposable)
        }
        // The dashboard counts unread alerts from the whole received list, whatever filter the
        // alerts frame shows.
        mDashboardFrame?.updateUnreadAlertCount(alertsList!!)
    }

    override fun onAlertsReceivedError(throwable: Throwable) {
        mAlertsFrame!!.onLoadError()
        mAlertsFrame!!.setLoading(false)
    }

    override fun onAlertsLoadStarted() {
        mAlertsFrame!!.setLoading(true)
        // The shared progress bar stays visible from load start to load end, alongside the frame's
        // own loading state.
        findViewById<MaterialProgressBar>(R.id.mpbAlertsLoadingIndicator).visibility = View.VISIBLE
    }

    override fun onAlertsLoadEnded() {
        mAlertsFrame!!.setLoading(false)
        findViewById<MaterialProgressBar>(R.id.mpbAlertsLoadingIndicator).visibility = View.GONE
    }

    override fun onReceivedAlertDeleteResponse(deletedAlert: Alert, wasDeleted: Boolean) {
        mAlertsFrame!!.onReceivedAlertDeleteResponse(deletedAlert, wasDeleted)
    }

    override fun reloadView() {
        // Both web views reload from their starting URLs. handleLastScreen and handleCurrentScreen
        // also call this when leaving the privacy screen.
        mAccountFrame!!.mWebView!!.reloadFromStart()
        mFinanceFrame!!.mWebView!!.reloadFromStart()
    }

    override fun initiateDeleteForAlert(alert: Alert?) {
        mAlertsFrame!!.initiateDeleteForAlert(alert)
    }

    override fun alertWasRead(alert: Alert, wasRead: Boolean) {
        // The dynamic header is refreshed only when wasRead is false; the frame is updated in both
        // cases.
        if (!wasRead) {
            updateDynamicHeader()
        }
        mAlertsFrame!!.alertWasRead(alert, wasRead)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // These refreshes run only when the result is RESULT_OK. The presenter is told about every
        // result afterwards.
        if (resultCode == Activity.RESULT_OK) {
            // Check if the user's name has been updated
            if (data?.getParcelableExtra<Parcelable>(
                    "SUBSCRIBER_INFO") != null) {
                val info = data.getParcelableExtra<SubscriberInfoItem?>(
                    "SUBSCRIBER_INFO")
                // The first name and last name could be null, but assume they aren't and have
                // a null-safe test for them
                if (mFirstName != info!!.firstName || mLastName != info.lastName) {
                    updateDynamicHeader()
                }
            }
            // A LOCK_STATUS_UPDATED flag from a returning screen re-fetches the lock status, whose
            // result arrives in lockStatusUpdated.
            val needsLockRefreshed = (data?.getBooleanExtra("LOCK_STATUS_UPDATED", false)
                ?: false) as Boolean
            if (needsLockRefreshed) {
                mPresenter.getLockUnlockStatus()
            }
            // With digital privacy enabled, every successful result reloads the privacy
            // configuration and the device lists, since the devices screen may have changed them.
            if (mPresenter.session.getDigitalPrivacyEnabled()) {
                mPresenter.getDigitalPrivacyConfig()
                mPresenter.getDeviceList()
            }
        }
        // %8x prints both codes as hex padded to eight characters; RESULT_OK, which is -1, prints
        // as ffffffff.
        Timber.d("onActivityResult: requestCode = [%8x], resultCode = [%8x], has data = [%b]",
            requestCode, resultCode, (data != null))
        mPresenter.receivedActivityResult(requestCode, resultCode)
    }

    override fun onNavigationItemClicked(item: NavigationItem) {
        Timber.d("Clicked more nav item %s", item.label)
        // Take brand URL, concat it with the path, query, fragments of the nav link
        val uri: String? = item.uri

        // The item's path and query are joined to the base URL, and smart_banner=false is added as
        // a query parameter.
        val url: String = "${uri?.let { UriUtils.appendPathAndQueryToBaseUrl(it).newBuilder().addQueryParameter("smart_banner", "false").build() }}"

        val i = WebActivity.getLaunchIntent(this, item.label, url)
        startActivity(i)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun moreNavFrameVisibilityChanged() {
        // The alert badge is re-evaluated whenever the More frame's visibility changes.
        updateBadgeViewCount()
    }

    override fun getErrorView(): View {
        return findViewById(android.R.id.content)
    }

    override fun showDuplicateSessionAlert() {
        // A VIEW analytics event is sent when the dialog is built and a CLOSE event when it is
        // dismissed. Touching outside does not dismiss it.
        ImcAnalyticsController.trackStatusMessage(ImcAnalyticsController.ConcurrentSession.VIEW)
        val builder = AlertDialog.Builder(this)
        builder.setPositiveButton(getString(R.string.uppercase_ok), null)
            .setOnDismissListener {
                ImcAnalyticsController.trackStatusMessage(ImcAnalyticsController.ConcurrentSession.CLOSE)
            }
        builder.setTitle(getString(R.string.duplicate_session_title))
        builder.setMessage(getString(R.string.duplicate_session_body))

        val dialog: AlertDialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // The font changes wait for the show callback because the dialog's message, title and
        // button views exist only once it is shown.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val messageText: TextView? = dialog.findViewById(R.id.message)
            if (messageText != null) {
                messageText.setTextSize(14f)
                messageText.typeface = FontFamilySettings.clearTypeFace()
            }
            val dialogTitle = dialog.findViewById<TextView>(R.id.alertTitle)
            if (dialogTitle != null) {
                dialogTitle.setTextSize(16f)
                dialogTitle.typeface = FontFamilySettings.boldTypeFace()
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextSize(14f)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).typeface = FontFamilySettings.boldTypeFace()
        })

        dialog.show()
    }

    override fun onDashboardContentReceived(dashboard: Dashboard) {
        // Fills the dashboard, then starts privacy loads if the session enables them. The bottom
        // nav becomes visible only after populateViews finishes.
        mDashboardFrame?.manageData(dashboard)

        mDashboardFrame?.setLastLogin(mPresenter.session.mLastSignIn)

        mDashboardFrame?.setDigitalPrivacyEnabled(mPresenter.session.getDigitalPrivacyEnabled())

        if (mPresenter.session.getDigitalPrivacyEnabled()) {
            mPresenter.getDigitalPrivacyConfig()
            mPresenter.getDeviceList()
        }
        mDashboardFrame?.populateViews {
            findViewById<LinearLayout>(R.id.llMainWebBottomNavContainer).visibility = View.VISIBLE
        }
        // The education articles are kept for onArticlesItemClicked.
        mArticles = dashboard.educationCenter?.data
    }

    override fun updateProfileCompletion(completion: ProfileCompletion) {
        mDashboardFrame?.populateProfileCompletion(completion)
    }

    override fun headerRefreshed(header: DynamicHeader?) {
        mDashboardFrame?.updateDynamicHeaderData(header)
        // The saved filter preference decides which alerts are reloaded after a header refresh.
        filterAlerts = mPreferences.getString("filterAlerts", "all").toString()
        mPresenter.getAlerts(filterAlerts)
    }

    override fun hideViewsForNonCyberSubTypes() {
        findViewById<WLContainerView>(R.id.cvIdentityMonitoring).visibility = View.GONE
        findViewById<WLContainerView>(R.id.cvProfileCompletion).visibility = View.GONE
        // Hides the menu item at position 4 only when the menu has more than four items.
        if (findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu.size() > 4)
            findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu.getItem(4).isVisible = false
    }

    override fun offlineError() {
        failureToast(true)
    }

    override fun lockStatusUpdated(lockStatus: String) {
        mLockStatus = lockStatus
        // Any received lock status enables the dashboard lock control and shows that status.
        mDashboardFrame?.setLockUnlockEnabled(true)
        mLockStatus?.let { mDashboardFrame?.setLockStatus(it) }
    }

    override fun digitalPrivacyConfigurationReceived(digitalPrivacyConfig: DigitalPrivacyConfig) {
        mPrivacyConfig = digitalPrivacyConfig
        val privacyProducts = ArrayList<String>()

        // Each service flagged "Y" stores its Android store URL under the type name as the
        // preference key and adds that name to the product list. For example, VPN "Y", browser "N"
        // and password manager "Y" give [SECURE_VPN, PASSWORD_MANAGER] by type name.
        val vpn = digitalPrivacyConfig.services.digitalPrivacyVPN
        if (vpn == "Y") {
            mPreferences.edit()
                    .putString(DPAppType.SECURE_VPN.typeName, digitalPrivacyConfig.storeURLs.secureVPNAndroid).apply()
            privacyProducts.add(DPAppType.SECURE_VPN.typeName)
        }
        val browser = digitalPrivacyConfig.services.digitalPrivacyPrivateBrowser
        if (browser == "Y") {
            mPreferences.edit()
                    .putString(DPAppType.SAFE_BROWSER.typeName, digitalPrivacyConfig.storeURLs.privateBrowserAndroid).apply()
            privacyProducts.add(DPAppType.SAFE_BROWSER.typeName)
        }
        val manager = digitalPrivacyConfig.services.digitalPrivacyPasswordManager
        if (manager == "Y") {
            mPreferences.edit()
                    .putString(DPAppType.PASSWORD_MANAGER.typeName, digitalPrivacyConfig.storeURLs.passwordManagerAndroid).apply()
            privacyProducts.add(DPAppType.PASSWORD_MANAGER.typeName)
        }
        mDashboardFrame?.updateDigitalPrivacyProducts(privacyProducts)
        // Runs again after the product list changes, so the inline message matches installed apps.
        hideInlineMessageOnInstalledApps()
    }

    override fun digitalPrivacyDevicesReceived(privacyDeviceItems: List<DigitalPrivacyDevice>) {
        // "SECVPN" and "PVCYWEBBR" fill their own lists, and any other product type fills the
        // password manager list. A list is cleared only when its type appears, so a type missing
        // from the response keeps its old devices, and a later entry of the same type replaces an
        // earlier one.
        for (item in privacyDeviceItems) {
            if (item.productType == "SECVPN") {
                mSecVpnList.clear()
                item.devices?.forEach {
                    mSecVpnList.add(it)
                }
            } else if (item.productType == "PVCYWEBBR") {
                mSafeBrwsrList.clear()
                item.devices?.forEach {
                    mSafeBrwsrList.add(it)
                }
            } else {
                mPwdMgrList.clear()
                item.devices?.forEach {
                    mPwdMgrList.add(it)
                }
            }
        }
    }

    override fun onTabItemClicked(index: Int) {
        // Index 0 requests the "master" URL and index 1 the "pulse" URL; other indices are
        // ignored. The URL arrives in dfmUrl.
        when (index) {
            0 -> {
                mPresenter.getDfmUrl("master")
            }
            1 -> {
                mPresenter.getDfmUrl("pulse")
            }
        }
    }


    override fun isDfmUser(status: Boolean) {
        // A user with this status has the "master" finance URL fetched right away.
        if (status)
            mPresenter.getDfmUrl("master")
    }

    override fun dfmUrl(url: String?) {
        // A null URL changes nothing. Otherwise the finance tab is revealed and loaded only when
        // branding is loaded with dfmEnabled equal to 1.
        if (url == null)
            return

        if (mBranding?.dfmEnabled == 1) {
            // The finance item is revealed by position 1 in the menu, and its badge shows until
            // the finance tab has been opened once.
            findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu.getItem(1).isVisible = true
            if (!mPreferences.getBoolean("hasViewedFinanceTab", false)) {
                mTvFinanceBadgeView?.visibility = View.VISIBLE
            }
            mDashboardFrame?.enableFinance()
            // Cookies are flushed first so the finance page load sees the current session cookies,
            // and the custom headers mark the request as coming from the app web view.
            CookieManager.getInstance().flush()
            val requestHeaders = HashMap<String, String>()
            requestHeaders["is_mobile_webview"] = "true"
            requestHeaders["oauth_referral_source"] = "APP"

            mFinanceFrame!!.mWebView!!.load(url, requestHeaders)
            // The refresh action reloads this same URL.
            mFinanceFrame!!.mWebView!!.setRefreshAction(url)
        }
    }

    override fun onStatusMessagesReceived(messages: List<StatusMessage>) {
    }

    /**
     * The dashboard flag stays as the launch extra set the tabs; the dashboard frame may still be
     * null, hence the safe call.
     */
    override fun onLoadedBranding(branding: Branding) {
        // Branding and the mobile PIN flag are stored before the superclass call, then applied to
        // the toolbar, the nav bar and each frame. The !! calls require onCreate to have built the
        // frames.
        mBranding = branding
        mAllowMobilePin = branding.allowMobilePin()

        super.onLoadedBranding(branding)
        setupToolbarBranding(branding)
        setupBottomNavBarIconBranding(branding)
        mMoreNavFrame!!.setBranding(branding)
        mAccountFrame!!.mWebView!!.setBranding(branding)
        mFinanceFrame!!.mWebView!!.setBranding(branding)
        mAlertsFrame!!.setBranding(branding)
        mAccountFrame!!.setBranding(branding)
        mFinanceFrame!!.setBranding(branding)
        if (mDashboardEnabled) {
            mDashboardFrame?.setBranding(branding)
        }
    }

    override fun onRefreshAlertsRequested() {
        // Refreshes reuse the last filter the user chose.
        mPresenter.getAlerts(filterAlerts)
    }

    override fun onAlertClicked(alert: Alert, filter: String) {
        // The clicked list's filter is kept so later refreshes show the same list.
        filterAlerts = filter

        mPresenter.setAlertBeingViewedInWebActivity(alert)
        // Alerts with map content open in the map screen and all others in the web screen, under
        // request code 8192.
        val i: Intent = getViewAlertIntent(alert)
        if (Build.VERSION.SDK_INT >= 16) {
            startActivityForResult(i, 8192, null)
        } else {
            startActivityForResult(i, 8192)
        }
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        alert.notifyAnalyticsService()
    }

    override fun onUnreadAlertCountUpdated(count: Int) {
        // Posts a notification only when the count changes. For example, 0 to 3 notifies, 3 to 3
        // does not, and 3 to 0 calls notifyAlertCountUpdated, which does nothing for zero. The
        // badge is updated every time.
        if (count != mAlertCount) {
            notifyAlertCountUpdated(count)
        }
        mAlertCount = count
        updateBadgeViewCount()
    }

    override fun onAlertsMarkedForDeleteCountUpdated(count: Int) {
        mAlertsMarkedForDeleteCount = count
        // The title tracks the checked count only while edit mode is on.
        if (mIsEditingAlerts) {
            title = getString(R.string.selected, count)
        }
    }

    override fun onRequestDeleteAlert(deletedAlert: Alert) {
        mPresenter.deleteAlert(deletedAlert)
    }

    override fun onArrowLeftClicked() {
        // The left arrow returns to the Dashboard tab; handleLastScreen's result is not used here.
        handleLastScreen(Screen.DASHBOARD)
        return
    }

    override fun onRefreshMoreNavRequested() {
        mPresenter.getMoreNavigation()
    }

    override fun onArticlesItemClicked(index: Int, sharedImage: ImageView) {
        // The list passes through unchanged, and the index picks the starting article.
        val articles = mArticles as ArrayList<Article>
        launchArticleView(articles, index, sharedImage)
    }

    override fun onDynamicHeaderClicked() {
        // When alerts have been received and the list is not empty, the Unread filter tab is
        // highlighted, the other tabs and separators are cleared, and the frame shows the unread
        // filter. The Alerts tab is selected in every case.
        if (alertsList != null) {
            if (!alertsList!!.isEmpty()) {
                val textViewUnread = findViewById<TextView>(R.id.alert_textv_unread)
                textViewUnread.setBackgroundResource(R.drawable.top_lightgray_alerts_bkg)
                findViewById<View>(R.id.view_alert_separation1).visibility = View.GONE
                findViewById<View>(R.id.view_alert_sep2).visibility = View.GONE
                val textViewAll = findViewById<TextView>(R.id.alert_textv_all)
                textViewAll.setBackgroundResource(0)
                val textViewRead = findViewById<TextView>(R.id.alert_textv_read)
                textViewRead.setBackgroundResource(0)
                mAlertsFrame!!.setAlerts(alertsList!!, "unread")
            }
        }
        handleLastScreen(Screen.ALERTS)
    }

    override fun onProfileClicked() {
        val i = Intent(this, ProfileActivity::class.java)
        if (Build.VERSION.SDK_INT >= 16) {
            // Request code 1 is also used by the lock and privacy screens; their results are
            // handled together in onActivityResult.
            startActivityForResult(i, 1, null)
        } else {
            startActivityForResult(i, 1)
        }
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun onScoreModelIconClicked() {
        // The title is styled in place before being handed to the dialog.
        val title: Spannable = SpannableStringBuilder("What's VantageScore® 3.0?")
        // Superscript the registered sign after VantageScore
        title.setSpan(SuperscriptSpan(), 19, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.setSpan(RelativeSizeSpan(0.5f), 19, 20, 0)
        // Bold the whole title except the trailing question mark
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = SpannableString.valueOf(title)
        val fm: FragmentManager = supportFragmentManager
        val body = resources.getString(R.string.score_type_tooltip_body)
        mDialog = ScoreModelDialogFragment.newInstance(builder, body)
        mDialog!!.show(fm, "scoreModelDialog")
    }

    override fun onLockUnlockClicked(lockStatus: String) {
        val i = Intent(this, LockUnlockActivity::class.java)
        // The extra carries the stored mLockStatus.
        i.putExtra("lockUnlockStatus", mLockStatus)
        if (Build.VERSION.SDK_INT >= 16) {
            startActivityForResult(i, 1, null)
        } else {
            startActivityForResult(i, 1)
        }
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun onPrivacyServiceClicked(serviceName: String) {
        mDigitalPrivacyService = serviceName
        // The service name selects one device list. An unrecognised service leaves devices null.
        val servicesEnum = DPAppType.getByValue(serviceName)
        var devices: ArrayList<Device>? = null
        when (servicesEnum) {
            DPAppType.SECURE_VPN -> {
                devices = mSecVpnList
            }
            DPAppType.PASSWORD_MANAGER -> {
                devices = mPwdMgrList
            }
            DPAppType.SAFE_BROWSER -> {
                devices = mSafeBrwsrList
            }
            else -> {}
        }
        val intent = Intent(this, DigitalPrivacyDevicesActivity::class.java)
        val bundle = Bundle()
        intent.putExtra("BUNDLE", bundle)
        bundle.putParcelableArrayList("DEVICES", devices)
        intent.putExtra("SERVICE_TYPE", mDigitalPrivacyService)
        // The devices screen opens only once the privacy configuration has arrived; before that
        // the tap stores the service name and does nothing else.
        mPrivacyConfig?.let {
            intent.putExtra("PRIVACY_CONFIG", it as Parcelable)
            startActivityForResult(intent, 1)
            mDashboardFrame?.privacyTransitionUnderway()
        }
    }

    override fun onCriticalAlertViewClicked() {
        // Same flow as onDynamicHeaderClicked: show unread alerts when there are any, then select
        // the Alerts tab.
        if (alertsList != null) {
            if (!alertsList!!.isEmpty()) {
                val textViewUnread = findViewById<TextView>(R.id.alert_textv_unread)
                textViewUnread.setBackgroundResource(R.drawable.top_lightgray_alerts_bkg)
                findViewById<View>(R.id.view_alert_separation1).visibility = View.GONE
                findViewById<View>(R.id.view_alert_sep2).visibility = View.GONE
                val textViewAll = findViewById<TextView>(R.id.alert_textv_all)
                textViewAll.setBackgroundResource(0)
                val textViewRead = findViewById<TextView>(R.id.alert_textv_read)
                textViewRead.setBackgroundResource(0)
                mAlertsFrame!!.setAlerts(alertsList!!, "unread")
            }
        }
        handleLastScreen(Screen.ALERTS)
    }

    override fun onInfoIconClicked() {
        val fm: FragmentManager = supportFragmentManager
        val title = resources.getString(R.string.disclosure)
        val body = resources.getString(R.string.disclosure_detail)
        // Shows the disclosure title and detail strings in the monitored info dialog.
        val dialog = MonitoredInfoDialogFragment.newInstance(null,
            title, body, false)
        dialog.show(fm, "monitoredInfoDialog")
    }

    override fun onShowMeClicked() {
        val mBnv = findViewById<BottomNavigationView>(R.id.bnvMainWeb)
        // Switches to finance only when the menu item at position 1 exists and is visible, which
        // dfmUrl arranges.
        if (mBnv.menu.size() > 1 && mBnv.menu.getItem(1).isVisible) {
            mBnv.selectedItemId = TabHelper.getIndexForType(Screen.FINANCE)
            mFinanceFrame!!.requestLayout()
            screenHistory.moveItemToEnd(Screen.FINANCE)
            updateAnalytics(Screen.FINANCE)
            updateScreenHistory(previouslySelected, Screen.FINANCE)
        }
    }

    /**
     * The sign-out callbacks from the frame and from the PIN fragment both log out through the
     * presenter.
     */
    override fun onSignOutPressed() {
        mPresenter.logout()
    }

    override fun OnSignOutClicked() {
        mPresenter.logout()
    }

    private fun setupAlertBatchDeleteMode() {
        // Enters edit mode: the bottom nav is hidden, the title shows the checked count, the up
        // arrow is shown, and the menu is rebuilt with only the delete action.
        mIsEditingAlerts = true
        mAlertsFrame!!.setInBatchDeleteMode(true)
        findViewById<LinearLayout>(R.id.llMainWebBottomNavContainer).visibility = View.GONE
        title = getString(R.string.selected, mAlertsMarkedForDeleteCount)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowHomeEnabled(true)

        invalidateOptionsMenu()
    }

    private fun setupToolbar() {
        // Leaves edit mode and undoes every change made by setupAlertBatchDeleteMode.
        mIsEditingAlerts = false
        mAlertsFrame!!.setInBatchDeleteMode(false)
        findViewById<LinearLayout>(R.id.llMainWebBottomNavContainer).visibility = View.VISIBLE
        // setup title
        title = getString(R.string.app_name)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(false)
        ab?.setDisplayShowHomeEnabled(false)

        invalidateOptionsMenu()
    }

    private fun setupViewpager() {
        val imcNavViewpagerAdapter = createNavigationPagerAdapter()
        findViewById<UnswipableViewPager>(R.id.uvpMainWeb).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // regenerate the menu for the newly selected page
                invalidateOptionsMenu()
            }
        })
        findViewById<UnswipableViewPager>(R.id.uvpMainWeb).adapter = imcNavViewpagerAdapter
        // Keeps up to five pages on each side attached, so with six tabs or fewer no frame or web
        // view is destroyed and reloaded on a tab switch.
        findViewById<UnswipableViewPager>(R.id.uvpMainWeb).offscreenPageLimit = 5
    }

    private fun setupStaticNavigation() {
        // setup viewpager, for tabs that won't change
        setupViewpager()
        // set up the bottom navigation tabs
        setupBottomNavigationView()
        // The first child of the bottom navigation view is its menu view, whose item views receive
        // the badges.
        val menuView = findViewById<BottomNavigationView>(R.id.bnvMainWeb).getChildAt(0) as BottomNavigationMenuView

        setupUnreadBadgeView(menuView)

        findViewById<BottomNavigationView>(R.id.bnvMainWeb).setOnNavigationItemSelectedListener { item ->
            if (mBranding != null) {
                val window = window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (item.itemId == TabHelper.getIndexForType(Screen.FINANCE)) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.statusBarColor = Color.WHITE
                } else {
                    window.statusBarColor = mBranding!!.theme.colors.primaryColor()
                }
            }
            // Menu item ids equal page indices, so the id selects the matching pager page without
            // animation.
            findViewById<UnswipableViewPager>(R.id.uvpMainWeb).setCurrentItem(item.itemId, false)
            if ((mBranding != null &&
                        TabHelper.doesIndexEqualType(item.itemId, Screen.DASHBOARD))
                || TabHelper.doesIndexEqualType(item.itemId, Screen.ALERTS)) {
                handleCurrentScreen(Screen.ALERTS)
            }

            // The home screen is Dashboard when enabled and Alerts otherwise. The previous
            // selection and the home screen are removed from history unless the previous selection
            // was LOGIN.
            var currentScreen: Screen? = null
            var currentFrame: FrameLayout?
            if (mDashboardEnabled) {
                currentScreen = Screen.DASHBOARD
                currentFrame = mDashboardFrame
                updateScreenHistory(previouslySelected, Screen.DASHBOARD)
            } else {
                currentScreen = Screen.ALERTS
                currentFrame = mAlertsFrame
                updateScreenHistory(previouslySelected, Screen.ALERTS)
            }

            // Each branch re-lays out the chosen frame, records the screen in history and tracks
            // the change. The identity branch also reloads the account web view, and the finance
            // branch records that the tab was viewed and hides its badge.
            if (item.itemId == TabHelper.getIndexForType(currentScreen)) {
                // Request layout so the tab is laid out again when the user switches back to it
                currentFrame?.requestLayout()
                screenHistory.moveItemToEnd(currentScreen)
                updateAnalytics(currentScreen)
            } else if (item.itemId == TabHelper.getIndexForType(Screen.FINANCE)) {
                mFinanceFrame!!.requestLayout()
                screenHistory.moveItemToEnd(Screen.FINANCE)
                updateAnalytics(Screen.FINANCE)
                updateScreenHistory(previouslySelected, Screen.FINANCE)
                mPreferences!!.edit().putBoolean("hasViewedFinanceTab", true).apply()
                mTvFinanceBadgeView?.visibility = View.GONE
            } else if (item.itemId == TabHelper.getIndexForType(Screen.IDENTITY)) {
                mAccountFrame!!.requestLayout()
                mAccountFrame!!.mWebView!!.reload()
                screenHistory.moveItemToEnd(Screen.IDENTITY)
                updateAnalytics(Screen.IDENTITY)
                updateScreenHistory(previouslySelected, Screen.IDENTITY)
            } else if (!mDashboardEnabled && item.itemId == TabHelper.getIndexForType(Screen.MORE)) {
                mMoreNavFrame!!.requestLayout()
                screenHistory.moveItemToEnd(Screen.MORE)
                updateAnalytics(Screen.MORE)
                updateScreenHistory(previouslySelected, Screen.MORE)
            } else if (item.itemId == TabHelper.getIndexForType(Screen.FINANCIAL)) {
                if (mFinancialFrame != null) {
                    mFinancialFrame!!.requestLayout()
                    screenHistory.moveItemToEnd(Screen.FINANCIAL)
                    updateAnalytics(Screen.FINANCIAL)
                    updateScreenHistory(previouslySelected, Screen.FINANCIAL)
                }
            }
            // Runs last because updateAnalytics reads previouslySelected as the screen being left.
            // The !! cannot fail, since getPreviouslySelected falls back to LOGIN.
            previouslySelected = getPreviouslySelected(item.itemId)!!
            true
        }
        setUpFinanceBadge(menuView)
    }

    private fun setupBottomNavigationView() {
        val bnv = findViewById<View?>(R.id.bnvMainWeb) as BottomNavigationView
        // The menu is rebuilt so that each item's id and order equal its tab index. Finance,
        // credit and identity start hidden and are revealed elsewhere; More is added only without
        // the dashboard.
        bnv.menu.clear()
        val menu = bnv.menu

        //If Dashboard is enabled, add it.
        if(TabHelper.shouldAddTab(Screen.DASHBOARD)) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.DASHBOARD),TabHelper.getIndexForType(Screen.DASHBOARD), R.string.navigation_dashboard)
            item.setIcon(R.drawable.ic_home24px)
        }

        if (TabHelper.shouldAddTab(Screen.FINANCE)) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.FINANCE),TabHelper.getIndexForType(Screen.FINANCE), R.string.navigation_finance)
            item.setIcon(R.drawable.ic_bankaccounts24px)
            item.isVisible = false
        }
        if (TabHelper.shouldAddTab(Screen.FINANCIAL)) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.FINANCIAL),TabHelper.getIndexForType(Screen.FINANCIAL), R.string.navigation_credit)
            item.setIcon(R.drawable.ic_credit24px)
            item.isVisible = false
        }
        if (TabHelper.shouldAddTab(Screen.IDENTITY)) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.IDENTITY),TabHelper.getIndexForType(Screen.IDENTITY), R.string.navigation_identity)
            item.setIcon(R.drawable.ic_scan24px)
            item.isVisible = false
        }
        if (TabHelper.shouldAddTab(Screen.ALERTS)) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.ALERTS),TabHelper.getIndexForType(Screen.ALERTS), R.string.navigation_alerts)
            item.setIcon(R.drawable.ic_alert24px)
        }
        if (TabHelper.shouldAddTab(Screen.MORE) && !mDashboardEnabled) {
            val item = menu.add(Menu.NONE, TabHelper.getIndexForType(Screen.MORE),TabHelper.getIndexForType(Screen.MORE), R.string.navigation_more)
            item.setIcon(R.drawable.ic_nav_settings)
        }
    }

    private fun setupUnreadBadgeView(menuView:BottomNavigationMenuView) {
        // Looks up the alerts item view by its tab index among the menu view's children, then
        // inflates the badge layout into it.
        val itemView =
            menuView.getChildAt(TabHelper.getIndexForType(Screen.ALERTS)) as BottomNavigationItemView

        mTvBadgeView = LayoutInflater.from(this).inflate(
            R.layout.alert_count_bottom_nav_item, itemView, true)
            .findViewById(R.id.notification_badge)

        mTvFinanceBadgeView?.visibility = View.VISIBLE
    }

    private fun setUpFinanceBadge(menuView:BottomNavigationMenuView) {
        // The finance badge starts hidden; dfmUrl shows it until the finance tab is first opened.
        val itemView =
            menuView.getChildAt(TabHelper.getIndexForType(Screen.FINANCE)) as BottomNavigationItemView

        mTvFinanceBadgeView = LayoutInflater.from(this).inflate(
            R.layout.alert_count_bottom_nav_item, itemView, true)
            .findViewById(R.id.notification_badge)

        mTvFinanceBadgeView?.visibility = View.GONE
    }

    private fun setupBottomNavBarIconBranding(branding: Branding) {
        // The first matching state wins: checked and pressed items use the primary colour, and any
        // other item matches the not-pressed entry and is gray.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            branding.theme.colors.primaryColor(),
            branding.theme.colors.primaryColor(),
            getColor(R.color.gray50),
            getColor(R.color.gray50)
        )
        val navItemColorStateList = ColorStateList(states, colors)
        findViewById<BottomNavigationView>(R.id.bnvMainWeb).itemIconTintList = navItemColorStateList
        findViewById<BottomNavigationView>(R.id.bnvMainWeb).setItemTextColor(navItemColorStateList)
    }

    private fun createNavigationPagerAdapter(): PagerAdapter {
        return object : PagerAdapter() {
            /**
             * The page count comes from TabHelper, so it matches the menu built from the same
             * indices.
             */
            override fun getCount(): Int {
                return TabHelper.getTabCount()
            }

            override fun isViewFromObject(view: View, o: Any): Boolean {
                // instantiateItem returns the frame view itself as the page key, so an identity
                // check is enough.
                return view === o
            }

            override fun getPageTitle(position: Int): CharSequence {

                return when (TabHelper.getScreenNameAtIndex(position)){
                    Screen.FINANCE -> getString(R.string.navigation_finance)
                    Screen.IDENTITY -> getString(R.string.navigation_identity)
                    Screen.FINANCIAL -> getString(R.string.navigation_credit)
                    Screen.SETTINGS -> getString(R.string.settings)
                    Screen.DASHBOARD -> getString(R.string.navigation_dashboard)
                    else -> ""
                }
            }

            /**
             * Instantiate and initiate (e.g., load url for) each page in this view pager.
             *
             * @param container viewgroup supplying the data containing panel
             * @param position page index
             * @return the view for this viewpager panel
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                // An index with no screen throws here, and a screen this adapter does not handle
                // throws in the else branch.
                val screenName = TabHelper.getScreenNameAtIndex(position) ?: throw UnsupportedOperationException(
                    "Tried to instantiate a view for unexpected position $position")

                val uriHelper: UriHelper = AndroidUriHelper()

                return when (screenName) {
                    Screen.FINANCE -> {
                        container.addView(mFinanceFrame)
                        mFinanceFrame!!
                    }
                    Screen.IDENTITY -> {
                        // The account page is loaded each time this page is instantiated: cookies
                        // are flushed, then the my-account URL with smart_banner=false is
                        // requested with the user token as a bearer Authorization header.
                        container.addView(mAccountFrame)
                        // flush cookies before loading the account page
                        CookieManager.getInstance().flush()
                        val accountUrl = uriHelper
                                .appendPathAndQueryToBaseUrl("my-account").newBuilder().addQueryParameter("smart_banner", "false").build().toString()
                        val requestHeaders = HashMap<String, String>()
                        requestHeaders["Authorization"] = "Bearer " + mInterceptor.userToken
                        mAccountFrame!!.mWebView!!.load(accountUrl, requestHeaders)
                        mAccountFrame!!.mWebView!!.setRefreshAction()
                        mAccountFrame!!
                    }
                    Screen.FINANCIAL -> {
                        container.addView(mFinancialFrame)
                        mFinancialFrame!!
                    }
                    Screen.ALERTS, Screen.SETTINGS -> {
                        // The alerts frame is removed first in case it is still attached, since
                        // adding a view that already has a parent fails.
                        container.removeView(mAlertsFrame)
                        container.addView(mAlertsFrame)
                        mAlertsFrame!!
                    }
                    Screen.MORE -> {
                        container.addView(mMoreNavFrame)
                        mMoreNavFrame!!
                    }
                    Screen.DASHBOARD -> {
                        container.addView(mDashboardFrame)
                        mDashboardFrame!!
                    }
                    else -> {
                        throw IllegalStateException("Undefined position $position Max count is $count")
                    }
                }
            }

            /**
             * Destroy the view for the page at position.
             *
             * @param container contains all the viewgroup panel data
             * @param position where to destroy the view
             * @param object the view to destroy at this position.
             */
            override fun destroyItem(container: ViewGroup, position: Int,
                                     `object`: Any) {
                // Only detaches the view. The frames stay in fields, so a later instantiateItem
                // adds the same instance again.
                container.removeView(`object` as View)
            }
        }

    }

    private fun setupToolbarBranding(branding: Branding) {
        // set action bar back button color
        mToolbarBackIconColor = branding.theme.colors.primaryColor()
        // change status bar to match...
        val window: Window = window
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finally change the color
        window.statusBarColor = branding.theme.colors.primaryColor()
    }

    private fun updateBadgeViewCount() {
        // The alert badge shows only while the unread count is positive, and only after it has
        // been inflated.
        if (mTvBadgeView != null) {
            if (mAlertCount > 0 ) {
                mTvBadgeView!!.visibility = View.VISIBLE
            } else {
                mTvBadgeView!!.visibility = View.GONE
            }
        }
    }

    private fun updateDynamicHeader() {
        // Starts the header refresh animation, then asks the presenter for fresh data, which
        // arrives in headerRefreshed.
        mDashboardFrame?.startDynamicHeaderRefresh()
        mPresenter.refreshDynamicHeader()
    }

    private fun shouldWeOverrideBackAction(event: KeyEvent): Boolean {
        // Needs at least two history entries to have a previous screen.
        return didUserHitBack(event) && screenHistory.size > 1
    }

    private fun didUserHitBack(event: KeyEvent): Boolean {
        // Only the key-up of back counts, so key-down events pass through untouched.
        return event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
    }

    private fun handleLastScreen(lastScreen: Screen?): Boolean {
        // Returns true when the caller should fall through to the default back action: for More,
        // for null, or for any screen without a case. LOGIN skips the switch and returns false.
        var finishActivity = false
        if (lastScreen != Screen.LOGIN) {
            when (lastScreen) {
                Screen.PRIVACY -> {
                    // From privacy, the Identity tab is selected if the pager is elsewhere;
                    // otherwise the web views reload from their starting URLs.
                    if (findViewById<UnswipableViewPager>(R.id.uvpMainWeb).currentItem != TabHelper.getIndexForType(Screen.IDENTITY)) {
                        findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.IDENTITY)
                        previouslySelected = Screen.IDENTITY
                        screenHistory.moveItemToEnd(Screen.PRIVACY)
                    } else {
                        reloadView()
                        screenHistory.moveItemToEnd(Screen.IDENTITY)
                    }
                }
                Screen.FINANCE -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.FINANCE)
                    previouslySelected = Screen.FINANCE
                }
                Screen.FINANCIAL -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.FINANCIAL)
                    previouslySelected = Screen.FINANCIAL
                }
                Screen.SETTINGS -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.SETTINGS)
                    previouslySelected = Screen.SETTINGS
                }
                Screen.IDENTITY -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.IDENTITY)
                    previouslySelected = Screen.IDENTITY
                }
                Screen.DASHBOARD -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.DASHBOARD)
                    previouslySelected = Screen.DASHBOARD
                }
                Screen.ALERTS -> {
                    findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId = TabHelper.getIndexForType(Screen.ALERTS)
                    previouslySelected = Screen.ALERTS
                }
                Screen.MORE -> finishActivity = true
                else -> finishActivity = true
            }
        }

        return finishActivity
    }

    private fun handleCurrentScreen(currentScreen: Screen) {
        // Only PRIVACY as the current screen needs work: the web views reload and Identity is
        // recorded in history.
        if (currentScreen === Screen.PRIVACY) {
            reloadView()
            screenHistory.moveItemToEnd(Screen.IDENTITY)
        }
    }

    private fun updateScreenHistory(lastScreen: Screen?, currentScreen: Screen?) {
        // Removes both screens unless the previous one is LOGIN. For example, [LOGIN, DASHBOARD,
        // ALERTS] with (DASHBOARD, ALERTS) becomes [LOGIN].
        if (lastScreen !== Screen.LOGIN) {
            screenHistory.remove(currentScreen)
            screenHistory.remove(lastScreen)
        }
    }

    private fun getViewAlertIntent(alert: Alert): Intent {
        // A non-blank map content URL chooses the map screen; every other alert opens in the web
        // screen.
        if (alert.mapContentUrl.isNotBlank()) return AlertGoogleMapActivity.getLaunchIntent(this, alert)
        return WebActivity.getLaunchIntent(this, alert)
    }

    private fun updateAnalytics(selected: Screen) {
        // Tracks a change from the stored previouslySelected screen, so callers must call this
        // before updating that value.
        ImcAnalyticsController.trackScreenChange(previouslySelected, selected)
    }

    private fun getPreviouslySelected(selectedItem: Int): Screen? {
        // Maps a tab index to its screen. Any index without one of these screens, including an
        // unknown one, falls back to LOGIN.
        return when (TabHelper.getScreenNameAtIndex(selectedItem)){
            Screen.FINANCE -> Screen.FINANCE
            Screen.FINANCIAL -> Screen.FINANCIAL
            Screen.SETTINGS -> Screen.SETTINGS
            Screen.IDENTITY -> Screen.IDENTITY
            Screen.DASHBOARD -> Screen.DASHBOARD
            Screen.ALERTS -> Screen.ALERTS
            Screen.MORE -> Screen.MORE
            else -> Screen.LOGIN
        }
    }

    private fun launchArticleView(articles: ArrayList<Article>, position: Int, sharedImage: ImageView) {
        // The tapped image is the shared element of the scene transition, matched by its
        // transition name in the article screen.
        val bundle = ActivityOptions.makeSceneTransitionAnimation(this, sharedImage, sharedImage.transitionName).toBundle()
        val context: Context = this
        val intent = Intent(context, ArticleActivity::class.java)
        intent.putExtra("ARTICLES", articles)
        intent.putExtra("ARTICLE_INDEX_ID", position)
        mBranding?.let { intent.putExtra("PRIMARY_COLOR", it.theme.colors.primaryColor()) }

        if (Build.VERSION.SDK_INT >= 16) {
            context.startActivity(intent, bundle)
        } else {
            context.startActivity(intent)
        }
    }

    private fun notifyAlertCountUpdated(alertCount: Int) {
        // Nothing is posted for a count of zero or less.
        if (alertCount > 0) {
            val context: Context = this
            val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,  // Pass request code as zero since we're not distinguishing intents
                    Intent(context, LaunchActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // On Android O and later the channel is created before posting; creating it again with
            // the same id is allowed and keeps one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val androidChannel = NotificationChannel(
                    "com.example.employeebenefit",
                    resources.getString(R.string.unread_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT)
                androidChannel.setShowBadge(true)
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.createNotificationChannel(androidChannel)
            }
            // The notification opens LaunchActivity, shows the count, and uses the secondary
            // branding colour or black when branding is not loaded.
            val builder = NotificationCompat.Builder(context, "com.example.employeebenefit")
                    .setContentTitle(resources.getString(R.string.new_messages))
                    .setContentText(resources
                            .getString(R.string.notification_context_text, alertCount))
                    .setColor(mBranding?.theme?.colors?.secondaryColor()
                                ?: Color.BLACK)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(pendingIntent)
                    .setNumber(alertCount)
            val notification = builder.build()
            val manager = NotificationManagerCompat.from(context)
            // Notification id 0 makes each new count replace the previous notification instead of
            // stacking.
            manager.notify(0, notification)
        }
    }

    private fun hideInlineMessageOnInstalledApps() {
        // The inline message is hidden once any provider's app is installed. A provider that is
        // not installed shows it only while none before it was installed. For example, [not
        // installed, installed] first shows and then hides it, ending hidden. A null provider list
        // leaves it unchanged.
        val hideInlineMessage =  ArrayList<Boolean>()
        val providerList = PrivacyProvider.provider
        if(providerList != null) {
            for (item: PrivacyItems in providerList) {
                val appType: DPAppType? = DPAppType.getByValue(item.privacyTitle)
                if (isPackageInstalled(appType)) {
                    val frameLayout =
                        mDashboardFrame?.findViewById<FrameLayout?>(R.id.fl_privacy_tools_inline)
                    frameLayout?.visibility = View.GONE
                    hideInlineMessage.add(true)
                    continue
                }
                if (hideInlineMessage.isEmpty()) {
                    val frameLayout =
                        mDashboardFrame?.findViewById<FrameLayout?>(R.id.fl_privacy_tools_inline)
                    frameLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_ALERTID = "EXTRA_KEY_ALERTID"
        private const val TAG_MY_ACCOUNT_WEB_VIEW = 20480
        private const val TAG_FINANCE_WEB_VIEW = 20481
        /**
         * Stored in the companion, so the selection and history are shared by every instance of
         * this activity and outlive a single instance.
         */
        private var previouslySelected = Screen.LOGIN
        private const val CUSTOM_MESSAGE_FRAGMENT_TAG = "custom_message_fragment_tag"
        @JvmStatic
        fun getLaunchIntent(context: Context?): Intent {
            return Intent(context, MainWebActivity::class.java)
        }

        @JvmStatic
        fun getLaunchIntentToViewAlert(context: Context?, alertId: String): Intent {
            val i = Intent(context, MainWebActivity::class.java)
            i.putExtra(EXTRA_KEY_ALERTID, alertId)
            return i
        }

        /**
         * An ordered set of visited screens with no duplicates. Back handling reads its last two
         * entries, and the tab listener, PIN setup and privacy handling add to it.
         */
        @JvmField
        var screenHistory: LinkedHashSet<Screen> = LinkedHashSet()


        private const val TAG = "MainWebActivity"
    }
}
