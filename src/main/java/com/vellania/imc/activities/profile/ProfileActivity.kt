/*
 * Runs the signed-in subscriber's profile screen: it shows the name, the plan, a
 * profile-completion ring, a list of navigation rows, the version line and a sign-out action.
 * onCreate sets up the views and listeners and asks ProfilePresenter for data. The presenter
 * answers through the ProfileContract callbacks, which fill this activity's fields and rebuild the
 * adapter rows. The monitored-info lists, subscriberInfoItem and mProfileCompletion are kept here
 * so that clicks can pass them as intent extras to child screens. Sign-out opens a
 * MonitoredInfoDialogFragment, and its confirmation comes back through deleteItemConfirmed.
 */
package com.vellania.imc.activities.profile

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.adapters.BaseProfileAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.BaseProfileItemType
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.CustomSubscriberInfoItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.ResultOf
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.mvp.presenters.profile.ProfilePresenter
import com.vellania.imc.mvp.viewcontracts.profile.ProfileContract
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.NetworkChecker
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.triggerRestart
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.epswidgetlibrary.utils.CircularProgressView
import com.zalmeto.internal.services.authentication.models.Subtype
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Locale

import javax.inject.Inject

import kotlin.math.roundToInt

/**
 * Implements ProfileContract.ActivityView so the presenter can push data and navigation into it,
 * and DeleteItemListener so the sign-out dialog can report that the user confirmed.
 */
class ProfileActivity : ImcBaseActivity(), ProfileContract.ActivityView,
    MonitoredInfoDialogFragment.DeleteItemListener {

    /**
     * Every view field below is a lazy findViewById, so each one resolves on first use and may be
     * read only after setContentView has run in onCreate.
     */
    private val nsvProfileAct: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.nsvProfileAct) }

    /**
     * Set by the inject adapter's injectMembers. onCreate reads it straight away, so injection has
     * to finish before onCreate runs.
     */
    @Inject
    lateinit var mPresenter: ProfilePresenter

    private val cpvProfileAct: CircularProgressView by lazy { findViewById<CircularProgressView>(R.id.cpvProfileAct) }
    private val flProfileActLoading: FrameLayout by lazy { findViewById<FrameLayout>(R.id.flProfileActLoading) }
    private val txtvProfileActDismiss: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActDismiss) }
    private val txtvProfileActTitle: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActTitle) }
    private val txtvProfileActAddMissing: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActAddMissing) }
    private val rvProfileItems: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvProfileItems) }
    private val txtvProfileActVersion: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActVersion) }
    private val txtl_privacy_legal: TextView by lazy { findViewById<TextView>(R.id.txtv_privacy_legal) }
    /**
     * Despite its name, this is bound to R.id.tb_profile_title, and only its typeface is set here.
     */
    private val txtv_pofile_version: TextView by lazy { findViewById<TextView>(R.id.tb_profile_title) }
    private val profile_sign_out_textv: TextView by lazy { findViewById<TextView>(R.id.profile_sign_out_text) }
    private val legal_profile_layout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.legal_profile_layout) }
    private val tbProfileActivity: Toolbar by lazy { findViewById<Toolbar>(R.id.tbProfileActivity) }
    private val flProfileActCompletion: FrameLayout by lazy { findViewById<FrameLayout>(R.id.flProfileActCompletion) }
    private val rlProfileActCompletion: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rlProfileActCompletion) }
    private val fbProfileActivity: FloatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.fbProfileActivity) }
    private val txtvProfileActPct: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActPct) }
    private val llProfileActivityTop: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llProfileActivityTop) }
    private val txtvProfileActName: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActName) }
    private val txtvProfileActPlan: TextView by lazy { findViewById<TextView>(R.id.txtvProfileActPlan) }

    /**
     * Read from the presenter in onCreate. Its showPlanType decides whether the plan label is
     * visible and which subtitle the settings row gets.
     */
    private var mSubtype: Subtype? = null

    /**
     * Filled by updateProfileCompletion and passed to the monitored-info screen. It is null until
     * that callback arrives, so a click made earlier sends a null extra.
     */
    internal var mProfileCompletion: ProfileCompletion? = null
    private var mServiceDetails: ServiceDetails? = null
    /**
     * Replaced, not mutated, by onMonitoredInfoReceived. These lists start empty, so a click made
     * before data arrives sends empty lists.
     */
    internal var identityMonitoredInfoItems = arrayListOf<MonitoredInfoItem>()
    internal var financialMonitoredInfoItems = arrayListOf<MonitoredInfoItem>()
    internal var socialMonitoredInfoItems = arrayListOf<MonitoredInfoItem>()
    /**
     * Set on a successful onSubscriberInfoReceived and replaced by any RESULT_OK in
     * onActivityResult. While it is null, the settings row opens without a SUBSCRIBER_INFO extra.
     */
    internal var subscriberInfoItem: SubscriberInfoItem? = null

    /**
     * Computed in onCreate and again in onResume, so the sign-out text follows any PIN or
     * biometric change made on another screen.
     */
    private lateinit var diaglogBodyText: String

    /**
     * Assigned partway through onCreate. onSubscriberInfoReceived calls setItems on it, so that
     * callback has to come after onCreate has finished.
     */
    private lateinit var mAdapter: BaseProfileAdapter

    /**
     * Set only in onLoadedBranding. showDialog reads its button colour, so sign-out needs the
     * branding to be loaded first.
     */
    private lateinit var mBranding: Branding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the slide-in-from-right enter animation before the activity is created.
        // onBackPressed uses the mirror pair.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // With no first name in the session the app restart is triggered, but the rest of onCreate
        // still runs.
        if (mPresenter.session.getFullName()["firstName"] == null) {
            this.triggerRestart()
        }
        // The loading overlay stays visible until the presenter calls loadEnded.
        loadStarted()
        mPresenter.getData()
        // Read here, before any row list is built, because createProfileItemList branches on it.
        mSubtype = mPresenter.getSubtypeInfo()

        // Click listener on Dismiss textview
        txtvProfileActDismiss.setOnClickListener {
            mPresenter.dismissProfileCompletenessWidget()
        }

        txtvProfileActDismiss.typeface = FontFamilySettings.boldTypeFace()

        diaglogBodyText = setDialogBodyText()

        // Click listener on logout text view
        profile_sign_out_textv.setOnClickListener {
            val title = getString(R.string.are_you_sure)
            showDialog(title, diaglogBodyText, true)
        }

        profile_sign_out_textv.typeface = FontFamilySettings.clearTypeFace()
        txtv_pofile_version.typeface = FontFamilySettings.boldTypeFace()
        txtvProfileActTitle.typeface = FontFamilySettings.boldTypeFace()
        txtl_privacy_legal.typeface = FontFamilySettings.boldTypeFace()

        txtvProfileActPct.typeface = FontFamilySettings.boldTypeFace()

        txtvProfileActAddMissing.setOnClickListener {
            // When the device is offline, a failure toast is shown and MissingItemsActivity is not
            // opened.
            if (NetworkChecker().connectedToInternet(mPresenter.mApp)) {
                val missActIntent = Intent(this, MissingItemsActivity::class.java)
                missActIntent.putParcelableArrayListExtra("IDENTITY_MONITORED_ITEMS", identityMonitoredInfoItems)
                missActIntent.putParcelableArrayListExtra("FINANCIAL_MONITORED_ITEMS", financialMonitoredInfoItems)
                missActIntent.putParcelableArrayListExtra("SOCIAL_MONITORED_ITEMS", socialMonitoredInfoItems)
                missActIntent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
                startActivity(missActIntent)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
            } else {
                failureToast(true)
            }
        }

        // Scrolls the NestedScrollView back to its top.
        nsvProfileAct.fullScroll(View.FOCUS_UP)

        tbProfileActivity.setNavigationOnClickListener { onBackPressed() }

        fbProfileActivity.setOnClickListener {
            // No action
        }

        // Dispatches row clicks by item type. The monitored-info and settings rows use
        // startActivityForResult with request code 1, so their results reach onActivityResult.
        // Support and child monitoring use plain startActivity and return nothing. Any other type
        // is ignored.
        mAdapter = BaseProfileAdapter {
            when (it.type) {
                BaseProfileItemType.MONITORED_INFORMATION -> {
                    if (NetworkChecker().connectedToInternet(mPresenter.mApp)) {
                        val monInfoActivityIntent = Intent(this, ModifiedMonitoredInfoActivity::class.java)
                        monInfoActivityIntent.putParcelableArrayListExtra("IDENTITY_MONITORED_ITEMS", identityMonitoredInfoItems)
                        monInfoActivityIntent.putParcelableArrayListExtra("FINANCIAL_MONITORED_ITEMS", financialMonitoredInfoItems)
                        monInfoActivityIntent.putExtra("PROFILE_COMPLETION", mProfileCompletion)
                        monInfoActivityIntent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)

                        // From API 16 on, the overload with a Bundle options argument is called,
                        // here with null options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(monInfoActivityIntent, 1, null)
                        } else {
                            startActivityForResult(monInfoActivityIntent, 1)
                        }
                        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                    } else {
                        failureToast(true)
                    }
                }
                BaseProfileItemType.PROFILE_SETTINGS -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    // Only when subscriber info has arrived does the presenter's updated copy go
                    // out. Otherwise settings opens with no extra.
                    subscriberInfoItem?.let {
                        intent.putExtra("SUBSCRIBER_INFO", mPresenter.getUpdatedSubscriberInfo(it))
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, 1, null)
                    } else {
                        startActivityForResult(intent, 1)
                    }
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }
                BaseProfileItemType.SUPPORT_SERVICES -> {
                    val intent = Intent(this, SupportActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }
                BaseProfileItemType.CHILD_MONITORING -> {
                    val intent = Intent(this, ChildFamilyActivity::class.java)
                    intent.putExtra("CHILD_OR_FAMILY", 1)
                    startActivity(intent)
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }
                else -> {
                }
            }
        }
        rvProfileItems.adapter = mAdapter
        rvProfileItems.layoutManager = LinearLayoutManager(this)
        // The divider is added only if the drawable resolves to a non-null value.
        ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)?.also {
            val divider = DividerItemDecorator(it)
            rvProfileItems.addItemDecoration(divider)
        }
        // The format is the localized version label followed by " %s (%d%s)". For example, a label
        // "Version" gives "Version 3.5.6 (2011251214P)".
        val versionFormat = getString(R.string.version) + " %s (%d%s)"
        val buildCode = 2011251214
        val versionInfo = String.format(versionFormat, "3.5.6", buildCode, "P")

        txtvProfileActVersion.text = versionInfo
        txtvProfileActVersion.typeface = FontFamilySettings.clearTypeFace()
        txtvProfileActAddMissing.typeface = FontFamilySettings.boldTypeFace()

        val mFirstName: String? = mPresenter.fullName["firstName"]
        // Each name is lowercased with Locale.ROOT and then its first letter is uppercased, so
        // "mARY" becomes "Mary". A missing name becomes "", which leaves a stray space, as in "
        // Smith".
        val firstName = mFirstName?.lowercase(Locale.ROOT)?.capitalize() ?: ""
        val mLastName: String? = mPresenter.fullName["lastName"]
        val lastName = mLastName?.lowercase(Locale.ROOT)?.capitalize() ?: ""
        txtvProfileActName.text = "$firstName $lastName"
        txtvProfileActName.typeface = FontFamilySettings.boldTypeFace()
        // Setting the plan name
        txtvProfileActPlan.text = mSubtype?.name
        txtvProfileActPlan.typeface = FontFamilySettings.clearTypeFace()
        // The label is hidden only when showPlanType is exactly false. A null subtype or a null
        // flag keeps it visible, with null text in the null-subtype case.
        txtvProfileActPlan.visibility = if (mSubtype?.showPlanType == false) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Click listener on Privacy & Legal
        legal_profile_layout.setOnClickListener {
            val intent = Intent(this, PrivacyLegalActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        }

        // launch plan type activity when user clicks on the text view
        txtvProfileActPlan.setOnClickListener {
            val intent = Intent(this, PlanTypeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        }
    }

    private fun setDialogBodyText(): String {
        // Reads the two preference flags that pick one of four sign-out messages.
        val isPinEnabled = mPreferences.getBoolean("hasPIN", false)
        val isBiometricEnabled = mPreferences.getBoolean("USER_ENABLED_BIO", false)

        // Each of the four flag combinations maps to its own string, and the case with neither
        // flag set falls through to else.
        return when {
            isBiometricEnabled && isPinEnabled -> getString(R.string.logout_biometric_enabled_pin_enabled)
            isBiometricEnabled && !isPinEnabled -> getString(R.string.logout_biometric_enabled_pin_disabled)
            !isBiometricEnabled && isPinEnabled -> getString(R.string.logout_biometric_disabled_pin_enabled)
            else -> getString(R.string.logout_biometric_disabled_pin_disabled)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Re-reads the name on return from another screen, for example after an edit in settings,
        // using the same formatting as onCreate.
        val mFirstName: String? = mPresenter.fullName["firstName"]
        val firstName = mFirstName?.lowercase(Locale.ROOT)?.capitalize() ?: ""
        val mLastName: String? = mPresenter.fullName["lastName"]
        val lastName = mLastName?.lowercase(Locale.ROOT)?.capitalize() ?: ""
        txtvProfileActName.text = "$firstName $lastName"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the reverse slide animations apply to the closing transition.
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onViewIsReady() {
        // Hands this activity to the presenter so its callbacks have a view to update.
        mPresenter.setView(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume shows the overlay again, refreshes the dialog text and re-requests
        // completeness. The answer arrives in updateProfileCompletion.
        loadStarted()
        diaglogBodyText = setDialogBodyText()
        mPresenter.getProfileCompleteness()
    }

    override fun onMonitoredInfoReceived(
        identityMonitoredInfoItems: ArrayList<MonitoredInfoItem>,
        financialMonitoredInfoItems: ArrayList<MonitoredInfoItem>
    ) {
        // sortedBy returns new lists ordered by orderId, with equal ids keeping their order, so
        // the caller's lists are left as they were.
        this.identityMonitoredInfoItems =
            ArrayList(identityMonitoredInfoItems.sortedBy { it.orderId })
        this.financialMonitoredInfoItems =
            ArrayList(financialMonitoredInfoItems.sortedBy { it.orderId })
    }

    /**
     * On success both fields are stored. On failure the message goes to showError and the old
     * values stay. In either case the rows are rebuilt, so a first-call failure gives no
     * monitored-info row and no child row.
     */
    override fun onSubscriberInfoReceived(subscriberInfo: ResultOf<CustomSubscriberInfoItem>) {
        if (subscriberInfo is ResultOf.Success) {
            subscriberInfoItem = subscriberInfo.value.subscriberInfoItem
            mServiceDetails = subscriberInfo.value.serviceDetails
        } else if (subscriberInfo is ResultOf.Failure) {
            showError(null, subscriberInfo.message)
        }
        mAdapter.setItems(createProfileItemList())
    }

    /**
     * Builds the rows in a fixed order: monitored info (only when the service is active), child
     * monitoring (only when hasChildren is true), one settings row, and support, which is always
     * added. It also toggles the completion widget, and so does updateProfileCompletion, so
     * whichever runs last decides.
     */
    private fun createProfileItemList(): ArrayList<ProfileItem> {
        val list = ArrayList<ProfileItem>()
        if (mServiceDetails?.active == true) {
            flProfileActCompletion.visibility = View.VISIBLE

            list.add(
                ProfileItem(
                    getString(R.string.monitored_info),
                    getString(R.string.monitored_info_subtitle),
                    R.drawable.ic_scan_24px,
                    BaseProfileItemType.MONITORED_INFORMATION
                )
            )
        } else {
            flProfileActCompletion.visibility = View.GONE
        }
        if (subscriberInfoItem?.hasChildren == true) {
            list.add(
                ProfileItem(
                    getString(R.string.child_settings_title),
                    getString(R.string.child_settings_subtitle),
                    R.drawable.ic_aicon24pxchildmonitoring24px,
                    BaseProfileItemType.CHILD_MONITORING
                )
            )
        }
        // A non-null subtype with showPlanType false gives the account_login subtitle, and true
        // gives the settings subtitle. A null flag falls to else and is covered below.
        if (mSubtype != null) {
            when (mSubtype?.showPlanType) {
                false -> {
                    list.add(
                        ProfileItem(
                            getString(R.string.profile_settings_title),
                            getString(R.string.account_login),
                            R.drawable.ic_settings24px,
                            BaseProfileItemType.PROFILE_SETTINGS
                        )
                    )
                }
                true -> {
                    list.add(
                        ProfileItem(
                            getString(R.string.profile_settings_title),
                            getString(R.string.profile_settings_subtitle),
                            R.drawable.ic_settings24px,
                            BaseProfileItemType.PROFILE_SETTINGS
                        )
                    )
                }
                else -> {
                }
            }
        }
        // Adds the default settings row when the subtype or its flag is null. Together with the
        // branch above, exactly one settings row is added in every case.
        if (mSubtype?.showPlanType == null) {
            list.add(
                ProfileItem(
                    getString(R.string.profile_settings_title),
                    getString(R.string.profile_settings_subtitle),
                    R.drawable.ic_settings24px,
                    BaseProfileItemType.PROFILE_SETTINGS
                )
            )
        }
        list.add(
            ProfileItem(
                getString(R.string.support_services),
                getString(R.string.support_services_subtitle),
                R.drawable.ic_support24px,
                BaseProfileItemType.SUPPORT_SERVICES
            )
        )
        return list
    }

    override fun updateProfileCompletion(
        profileCompletion: ProfileCompletion,
        serviceDetails: ServiceDetails?
    ) {
        mProfileCompletion = profileCompletion
        // A null completion counts as 0. roundToInt rounds half up, so 66.5 gives 67.
        val completion = profileCompletion.completion?.roundToInt() ?: 0
        cpvProfileAct.setProgress(completion)
        txtvProfileActPct.text = "$completion%"
        // The widget is hidden at 100%, when there are no service details, or when the service is
        // inactive. For example, 67% with an active service shows it.
        if (completion == 100 || serviceDetails == null || serviceDetails.active == false) {
            flProfileActCompletion.visibility = View.GONE
        } else {
            flProfileActCompletion.visibility = View.VISIBLE
        }
    }

    override fun loadStarted() {
        flProfileActLoading.visibility = View.VISIBLE
    }

    override fun loadEnded() {
        flProfileActLoading.visibility = View.GONE
    }

    override fun showError(title: String?, message: String?) {
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        // The status bar colour takes effect only when translucent status is cleared and the
        // window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        val color = branding.theme.colors.primaryColor()
        cpvProfileAct.progressColor = color
        // The ring's track uses the brand colour at alpha 60 of 255, and the completion box below
        // gets alpha 25.
        cpvProfileAct.progressBackgroundColor = ColorUtils.setAlphaComponent(color, 60)
        cpvProfileAct.progressWidth = 10f
        cpvProfileAct.rounded = true

        tbProfileActivity.background = ColorDrawable(color)
        tbProfileActivity.navigationIcon?.setTint(branding.theme.colors.headerFont())

        llProfileActivityTop.background = ColorDrawable(color)
        rlProfileActCompletion.background.setTint(ColorUtils.setAlphaComponent(color, 25))
        txtvProfileActAddMissing.setTextColor(color)
        // Index 2 of compoundDrawables is the right-hand drawable.
        txtvProfileActAddMissing.compoundDrawables[2].setTint(color)
        fbProfileActivity.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun navigateToLoginForNewSession() {
        val loginActIntent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so login becomes the only
        // screen, and finish closes this one.
        loginActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(loginActIntent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToPrepayForNewSession() {
        val prepayActIntent = Intent(this, PrepayActivity::class.java)
        prepayActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(prepayActIntent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    /**
     * Hides the completion widget. A later updateProfileCompletion or createProfileItemList can
     * show it again.
     */
    override fun dismissWidget() {
        flProfileActCompletion.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any OK result replaces subscriberInfoItem, with null if
        // the extra is missing. The same value is then passed up as this activity's own result.
        // The rows are not rebuilt here.
        if (resultCode == Activity.RESULT_OK) {
            subscriberInfoItem = data?.getParcelableExtra("SUBSCRIBER_INFO")
            val intent = Intent()
            intent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    private var dialog: MonitoredInfoDialogFragment? = null
    /**
     * Passes this activity as the listener, so confirming in the dialog calls deleteItemConfirmed.
     * It needs mBranding to be set.
     */
    private fun showDialog(title: String, body: String, deleteItemDialog: Boolean) {
        dialog = MonitoredInfoDialogFragment.newInstance(
            this,
            title,
            body,
            deleteItemDialog,
            R.drawable.ic_tooltipemail72px,
            primaryButtonColor = mBranding.buttons.primary.bgColor()
        )
        dialog?.show(supportFragmentManager, "monitoredInfoDialog")
    }

    override fun deleteItemConfirmed() {
        // Confirmation from the sign-out dialog asks the presenter to log the user out.
        mPresenter.logout()
    }
}
