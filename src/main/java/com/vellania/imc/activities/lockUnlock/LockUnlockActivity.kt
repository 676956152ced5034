/*
 * Shows the user's credit file lock state and lets them switch it with a long press on a
 * lock/unlock button. onCreate reads the status string from the launching intent into mLockStatus
 * and registers for button events. onLoadedBranding caches the branding and colors the bars.
 * onViewIsReady binds the presenter, fills the texts, shows the hint and installs two fragments. A
 * long press asks the presenter to switch the state, and the presenter answers through
 * lockStatusUpdated or showError. mLockStatus and mBranding are shared by most methods, so both
 * must be set before configureText or showFragment runs.
 */
package com.vellania.imc.activities.lockUnlock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.CreditLockInfoFragment
import com.vellania.imc.fragments.ProtectionLevelFragment
import com.vellania.imc.mvp.presenters.LockUnlockPresenter
import com.vellania.imc.mvp.viewcontracts.LockUnlockContract
import com.vellania.imc.utils.ext.lulFailureToast
import com.vellania.imc.utils.ext.successToast
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionModel
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockUnlockButton
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockUnlockButtonModel
import kotlinx.android.synthetic.main.activity_lock_unlock.*

import javax.inject.Inject

class LockUnlockActivity : ImcBaseActivity(), LockUnlockContract.ActivityView, WLLockUnlockButton.WLLockUnlockButtonListener {

    /**
     * Compared only against "Unlocked"; every other value is handled as locked. It is replaced in
     * lockStatusUpdated.
     */
    private lateinit var mLockStatus: String
    @Inject lateinit var mPresenter: LockUnlockPresenter
    /**
     * Assigned only in onLoadedBranding; showFragment and showError read it later.
     */
    private lateinit var mBranding: Branding

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_unlock)
        val lockUnlockStatus = intent.getStringExtra("lockUnlockStatus")
        // Only a non-null extra is stored.
        lockUnlockStatus?.let { mLockStatus = it }

        // Needed so a completed long press reaches onLongPressComplete.
        btn_lock_unlock.listener = this
    }

    override fun onResume() {
        super.onResume()
        // The hint is hidden again if it was dismissed elsewhere. The fragments are rebuilt on
        // each resume with the current branding and status.
        if (mPreferences.getBoolean("tapped_dismiss_on_lock_unlock", false))
            fl_when_to_lock.visibility = View.GONE
        showFragment(mBranding)
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
        // The view is detached from the presenter before the activity closes.
        tbLockUnlock.setNavigationOnClickListener { onBackPressed(); mPresenter.unsetView(this); finish() }

        configureText()

        // The dismiss flag is kept in preferences, so once the hint is dismissed it stays hidden
        // on later visits.
        if (!mPreferences.getBoolean("tapped_dismiss_on_lock_unlock", false))
            showWhenToLock()

        showFragment(mBranding)

    }

    private fun showWhenToLock() {
        fl_when_to_lock.visibility = View.VISIBLE
        txtv_dismiss_when_to_lock.setOnClickListener {
            mPreferences.edit().putBoolean("tapped_dismiss_on_lock_unlock", true).apply()
            fl_when_to_lock.visibility = View.GONE
        }

        // The hint offers the opposite action: an unlocked file gets the lock wording, and
        // anything else gets the unlock wording.
        if (mLockStatus == "Unlocked") {
            txtv_when_to_lock.text = resources.getString(R.string.notificationLockTitle)
            txtv_when_to_lock_body.text = resources.getString(R.string.notificationLockContent)
        } else {
            txtv_when_to_lock.text = resources.getString(R.string.notificationUnlockTitle)
            txtv_when_to_lock_body.text = resources.getString(R.string.notificationUnlockContent)
        }
    }

    private fun configureText() {
        val containerSectionModel = WLContainerSectionModel("Summary")
        val lulModel = WLLockUnlockButtonModel(mLockStatus)

        // Order matters: index 0 is read for "Unlocked" and index 1 for any other status.
        val creditLockSummaryTitles = listOf("Your Experian credit file is unlocked", "Your Experian credit file is locked")

        // These slide animations play when lockStatusUpdated sets a new title on the switcher.
        txtvCreditLockSummaryTitle.setInAnimation(this, android.R.anim.slide_in_left)
        txtvCreditLockSummaryTitle.setOutAnimation(this, android.R.anim.slide_out_right)

        csvLockUnlockAct.configure(containerSectionModel)

        // For example, "Unlocked" gives 0 and the unlocked title, while "Locked" gives 1.
        val index = if (mLockStatus == "Unlocked") 0 else 1
        txtvCreditLockSummaryTitle.setText(creditLockSummaryTitles[index])

        btn_lock_unlock.configure(lulModel)
    }

    /**
     * This is the presenter's success path. It stops the button animation, stores the new status
     * and redraws the texts and hint. Fragments are replaced only while the window's root view is
     * shown.
     */
    override fun lockStatusUpdated(lockStatus: String) {
        successToast()
        btn_lock_unlock.stopLULAnimation()
        mLockStatus = lockStatus
        configureText()
        if (!mPreferences.getBoolean("tapped_dismiss_on_lock_unlock", false))
            showWhenToLock()
        if (window.decorView.rootView.isShown)
            showFragment(mBranding)
    }

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    /**
     * The title and message are ignored; the failure toast shows the branding's support phone.
     */
    override fun showError(title: String?, message: String?) {
        btn_lock_unlock.stopLULAnimation()
        lulFailureToast(mBranding.supportPhone)
    }

    /**
     * Clearing translucency and enabling system bar backgrounds is what lets statusBarColor apply
     * the branding's primary color.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = branding.theme.colors.primaryColor()
        }
        tbLockUnlock.apply {
            background = ColorDrawable(branding.theme.colors.primaryColor())
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }

    }

    /**
     * Each fragment is swapped with replace under a fixed tag, so repeated calls from onResume,
     * onViewIsReady and lockStatusUpdated never stack copies. The protection fragment gets the
     * current mLockStatus.
     */
    private fun showFragment(branding: Branding) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.creditLockContainer, CreditLockInfoFragment.newInstance(branding), "credit_lock_info_fragment")
                .setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
                .commit()

        supportFragmentManager.beginTransaction()
                .replace(R.id.protection_level_container, ProtectionLevelFragment.newInstance(branding, mLockStatus), "protection_level_fragment")
                .setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
                .commit()
    }

    /**
     * Vibrates for 200 ms, using VibrationEffect on API 26+ and the older call below that.
     */
    override fun onLongPressComplete() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(200)
        }
        btn_lock_unlock.startLULAnimation()
        // Passes whether the current status is "Unlocked". The caller gets RESULT_OK with
        // LOCK_STATUS_UPDATED right away, before the presenter replies.
        mPresenter.setLockUnlockStatus(mLockStatus == "Unlocked")
        val intent = Intent()
        intent.putExtra("LOCK_STATUS_UPDATED", true)
        setResult(Activity.RESULT_OK, intent)
    }
}
