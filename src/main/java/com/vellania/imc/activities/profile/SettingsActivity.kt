/*
 * Shows the subscriber's profile settings (name, email, phone, plan type, password, billing, PIN
 * and a biometric login switch) and returns edited subscriber and monitored-item data to the
 * screen that opened it. onCreate reads the subscriber and monitored items from the launching
 * intent, loads the subtype from the injected presenter and restores the biometric switch from
 * preferences. Colors, the PIN row and all edit click listeners are set up only when
 * onLoadedBranding runs, so those rows do nothing before then. onBackPressed and onActivityResult
 * both build the result intent with the same "SUBSCRIBER_INFO" and "MONITORED_ITEMS" keys that
 * onCreate reads.
 */
package com.vellania.imc.activities.profile

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.fragments.ProfileContactSupportFragment
import com.vellania.imc.fragments.UpdatePinFragment
import com.vellania.imc.mvp.presenters.profile.SettingsPresenter
import com.vellania.imc.mvp.viewcontracts.profile.SettingsContract
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.StringFormatting
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.biometric.authenticator.BiometricAuthenticator
import com.vellania.imc.utils.ext.checkBiometric
import com.vellania.imc.utils.ext.launchActivity
import com.vellania.imc.utils.ext.launchActivityForResult
import com.vellania.imc.utils.ext.replaceFragmentInActivityWoBackStack
import com.vellania.imc.utils.ext.showProfileAlertDialog
import com.vellania.imc.utils.ext.successToast
import com.vellania.imc.utils.ext.triggerRestart
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.internal.services.authentication.models.Subtype

import javax.inject.Inject

class SettingsActivity : ImcBaseActivity(), SettingsContract.ActivityView {

    /**
     * Starts from the "SUBSCRIBER_INFO" extra, is replaced by whatever an OK result returns in
     * onActivityResult, and is put into every result this screen sets.
     */
    var subscriberInfoItem: SubscriberInfoItem? = null
    /**
     * Stays empty when no "MONITORED_ITEMS" extra is passed, and its emptiness decides whether
     * onBackPressed sets a result; it is never changed after onCreate, so entries from index 1
     * onward are passed back as they came in.
     */
    private var mMonitoredPhoneItems: ArrayList<MonitoredElementItem> = ArrayList()

    @Inject
    lateinit var mPresenter: SettingsPresenter
    /**
     * Assigned only in promptForBiometric, so it is uninitialized until the switch is first turned
     * on.
     */
    private lateinit var biometricAuthenticator: BiometricAuthenticator
    /**
     * A null subtype leaves the plan title empty and the plan container visible.
     */
    private var mSubtype: Subtype? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen slides in from the right; onBackPressed plays
        // the mirrored pair when leaving.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_settings)

        // Only the null check matters here: when the session's full-name map has no "firstName",
        // triggerRestart is called; the looked-up name itself is discarded.
        mPresenter.session.getFullName()["firstName"] ?: triggerRestart()
        subscriberInfoItem = intent.getParcelableExtra("SUBSCRIBER_INFO")
        intent.getSerializableExtra("MONITORED_ITEMS")?.let {
            // Only the ArrayList type is checked at runtime; the element type is erased, so it is
            // not.
            mMonitoredPhoneItems = it as ArrayList<MonitoredElementItem>
        }
        // Must run before updateSubscriberInfoView below, which reads mSubtype for the plan title,
        // and before the plan container's visibility is set at the end of onCreate.
        mSubtype = mPresenter.getSubtypeInfo()
        subscriberInfoItem?.let { updateSubscriberInfoView(it) }

        //Hide the biometric option if unavailable and restore the saved switch state.
        if (!checkBiometric(this)) {
            findViewById<View>(R.id.vSettingsActBiometricDivider).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSettingsActBiometric).visibility = View.GONE
        }
        // The saved state is applied before the change listener is attached, so restoring a
        // checked switch does not open the biometric prompt; later, turning it on only prompts,
        // "USER_ENABLED_BIO" becomes true only after a successful authentication, and turning it
        // off clears the flag at once.
        findViewById<SwitchCompat>(R.id.scSettingsActBiometric).isChecked = mPreferences.getBoolean("USER_ENABLED_BIO", false)

        findViewById<Toolbar>(R.id.tbSettingsAct).setNavigationOnClickListener { onBackPressed() }


        //Set Active Event Listeners
        findViewById<SwitchCompat>(R.id.scSettingsActBiometric)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) promptForBiometric()
                else mPreferences.edit()
                    .putBoolean("USER_ENABLED_BIO", false)
                    .apply()
            }
        findViewById<TextView>(R.id.tb_settings_textview).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.txtvPersonalInfo).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActName).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActPersonalEdit).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActEmail).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActPhone).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.login_textview_settings).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.password_settings_textview).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActPasswordEdit).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.pin_settings_textview).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActPinEdit).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.log_with_biometric_settings_textview).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.plantype_settings_textview).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.txtvSettingsPlan).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtv_plan_type_title).setTypeface(FontFamilySettings.clearTypeFace())
        findViewById<TextView>(R.id.txtvSettingsBilling).setTypeface(FontFamilySettings.boldTypeFace())
        findViewById<TextView>(R.id.txtvSettingsActBillingEdit).setTypeface(FontFamilySettings.clearTypeFace())
        // Hidden only when the subtype explicitly has showPlanType set to false; with a null
        // subtype the comparison is null == false, which is false, so the container stays visible.
        findViewById<LinearLayout>(R.id.plantype_settings_container).visibility =
            if (mSubtype?.showPlanType == false) View.GONE else View.VISIBLE
    }

    /**
     * Redraws the name, email and plan title on each call; the name is first and last name joined
     * by one space, so "Ana" with an empty last name shows "Ana ".
     */
    private fun updateSubscriberInfoView(subscriberInfoItem: SubscriberInfoItem) {
        findViewById<TextView>(R.id.txtv_plan_type_title).text = mSubtype?.name
        findViewById<TextView>(R.id.txtvSettingsActName).text =
            subscriberInfoItem.firstName + " " + subscriberInfoItem.lastName
        findViewById<TextView>(R.id.txtvSettingsActEmail).text = subscriberInfoItem.email
        // The phone row is made visible only for a non-empty value that is not the literal text
        // "null"; otherwise the row keeps its current visibility and text.
        if (subscriberInfoItem.phone.length > 0 && subscriberInfoItem.phone != "null"){
            findViewById<TextView>(R.id.txtvSettingsActPhone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtvSettingsActPhone).text = StringFormatting.formatPhoneNumber(subscriberInfoItem.phone)
        }
    }

    /**
     * This uses replace, so each call swaps the support fragment in settings_container under the
     * same tag.
     */
    private fun showFragment(branding: Branding) {
        // Called from onLoadedBranding, so each branding delivery commits a new support fragment
        // built with that branding.
        this.supportFragmentManager.beginTransaction()
            .replace(
                R.id.settings_container,
                ProfileContactSupportFragment.newInstance(branding),
                "support_fragment"
            )
            .commit()
    }

    /**
     * A result is set only when monitored items came in with the intent; otherwise the caller gets
     * whatever result was set last, such as one from onActivityResult, or the default cancel
     * result.
     */
    override fun onBackPressed() {
        if (!mMonitoredPhoneItems.isEmpty()) {
            val newMonitoredItems: ArrayList<MonitoredElementItem> = ArrayList()
            subscriberInfoItem?.let { updateSubscriberInfoView(it) }
            // Index 0 of the outgoing list is always a new telephone item holding the current
            // phone, or an empty string when there is no subscriber, and the incoming item at
            // index 0 is dropped; for input [a, b, c] the output is [telephone(current phone), b,
            // c].
            newMonitoredItems.add(
                MonitoredElementItem(
                    MonitoredElementType.telephone,
                    0,
                    mapOf(MonitoredElementType.telephone.name to (subscriberInfoItem?.phone ?: ""))
                )
            )
            for (index in 1 until mMonitoredPhoneItems.size) {
                newMonitoredItems.add(mMonitoredPhoneItems[index])
            }
            val intent = Intent()
            intent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            intent.putExtra("MONITORED_ITEMS", newMonitoredItems)
            // setResult has to come before super.onBackPressed, which finishes the activity and
            // hands the result back.
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
        overridePendingTransition(
            R.anim.enter_slide_from_left,
            R.anim.exit_slide_out_right
        )
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    /**
     * Loading and error callbacks are no-ops, so nothing on this screen reacts to them.
     */
    override fun loadStarted() = Unit
    override fun showError(
        title: String?,
        message: String?
    ) = Unit

    override fun loadEnded() = Unit

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        // The PIN row and its divider appear only when branding allows a mobile PIN; any other
        // value hides both.
        when (branding.allowMobilePin()) {
            true -> {
                findViewById<View>(R.id.vSettingsActPinDivider).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llSettingsActPin).visibility = View.VISIBLE
            }
            else -> {
                findViewById<View>(R.id.vSettingsActPinDivider).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llSettingsActPin).visibility = View.GONE
            }
        }
        // statusBarColor only takes effect with the translucent-status flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flags are changed before the color is
        // applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()
        val primaryColor = branding.theme.colors.primaryColor()
        showFragment(branding)

        // The navigation icon is tinted with the header font color; if the toolbar has no
        // navigation icon, nothing is tinted.
        findViewById<Toolbar>(R.id.tbSettingsAct).apply {
            background = ColorDrawable(primaryColor)
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }

        findViewById<TextView>(R.id.txtvSettingsActPersonalEdit).setTextColor(primaryColor)
        findViewById<TextView>(R.id.txtvSettingsActPasswordEdit).setTextColor(primaryColor)
        findViewById<TextView>(R.id.txtvSettingsActPinEdit).setTextColor(primaryColor)
        findViewById<TextView>(R.id.txtvSettingsActBillingEdit).setTextColor(primaryColor)

        // Android uses the first state set that matches, so checked maps to the primary color, and
        // the empty set, which matches every state, must stay last as the fallback to
        // R.color.dark.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(primaryColor, ContextCompat.getColor(this, R.color.dark))
        )
        findViewById<SwitchCompat>(R.id.scSettingsActBiometric).thumbTintList = colorStates

        // Listeners are installed here rather than in onCreate, so the edit actions respond only
        // after branding has loaded, and each delivery replaces them; billing and password both
        // open the profile dialog with the "/my-account" slug.
        findViewById<TextView>(R.id.txtvSettingsActBillingEdit).setOnClickListener {
            showProfileAlertDialog(
                primaryColor,
                R.string.profile_settings_billing_title,
                R.string.profile_settings_edit_billing_message,
                R.string.profile_settings_edit_billing_tittle,
                slug = "/my-account")
        }


        findViewById<TextView>(R.id.txtvSettingsActPasswordEdit).setOnClickListener {
            showProfileAlertDialog(primaryColor, R.string.password, R.string.profile_settings_edit_password_message, R.string.profile_settings_edit_password_cta, slug = "/my-account")
        }

        findViewById<ImageView>(R.id.imgv_plan_type).setOnClickListener {
            launchActivity<PlanTypeActivity>()
        }

        // Opens the PIN editor inside this screen instead of starting another activity.
        findViewById<TextView>(R.id.txtvSettingsActPinEdit).setOnClickListener {
            showUpdatePinFragment(branding)
        }

        findViewById<TextView>(R.id.txtvSettingsActPersonalEdit).setOnClickListener {
            // Request code 1 is not checked on return; onActivityResult handles every result the
            // same way.
            launchActivityForResult<EditPersonalInfoActivity>(1) {
                putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            }
        }
    }

    /**
     * On RESULT_OK the returned subscriber replaces the current one, becoming null if the extra is
     * missing, and the monitored list is rebuilt exactly as in onBackPressed; any other result
     * still reports RESULT_OK to the caller, with the current subscriber and no monitored items.
     * onBackPressed later overwrites this result whenever monitored items came in with the intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val newMonitoredItems: ArrayList<MonitoredElementItem> = ArrayList()
        if (resultCode == Activity.RESULT_OK) {
            successToast()
            subscriberInfoItem = data?.getParcelableExtra("SUBSCRIBER_INFO")
            subscriberInfoItem?.let { updateSubscriberInfoView(it) }
            newMonitoredItems.add(
                MonitoredElementItem(
                    MonitoredElementType.telephone,
                    0,
                    mapOf(MonitoredElementType.telephone.name to (subscriberInfoItem?.phone ?: ""))
                )
            )
            for (index in 1 until mMonitoredPhoneItems.size) {
                newMonitoredItems.add(mMonitoredPhoneItems[index])
            }
            val intent = Intent()
            intent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            intent.putExtra("MONITORED_ITEMS", newMonitoredItems)
            setResult(Activity.RESULT_OK, intent)
        } else {
            val intent = Intent()
            intent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * The container is made visible before the fragment is placed into it and is not hidden again
     * in this class; each call builds a new fragment with the given branding.
     */
    private fun showUpdatePinFragment(branding: Branding) {
        findViewById<FrameLayout>(R.id.flSettingActPinContainer).visibility = View.VISIBLE
        val fragment = UpdatePinFragment(branding)
        this.replaceFragmentInActivityWoBackStack(
            findViewById<FrameLayout>(R.id.flSettingActPinContainer).id,
            fragment,
            "pin_entry_fragment_tag"
        )
    }

    /**
     * Builds a new authenticator for every prompt; only success is handled, setting the preference
     * to true and tracking the activation, so a failed or cancelled prompt leaves
     * "USER_ENABLED_BIO" unchanged.
     */
    private fun promptForBiometric() {
        biometricAuthenticator = BiometricAuthenticator.instance(this, listener = object : BiometricAuthenticator.Listener {
            override fun onBiometricAuthSucceeded() {
                mPreferences.edit().putBoolean("USER_ENABLED_BIO", true).apply()
                ImcAnalyticsController.trackBiometricPermissionsActivate()
            }
        })
        biometricAuthenticator.authenticateAndEncrypt(this)
    }
}
