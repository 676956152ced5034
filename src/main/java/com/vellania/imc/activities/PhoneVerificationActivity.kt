/*
 * Hosts a phone verification flow in which the presenter drives navigation through the
 * ActivityView callbacks and the activity swaps fragments in one container, finding each again by
 * its string tag. Branding must arrive through onLoadedBranding before any navigation happens,
 * because every fragment factory and the toolbar setup read the lateinit mBranding. The list of
 * user phones and the current action type are shared state: the add and remove callbacks replace
 * the list, and back handling reads and rewrites the action type. The presenter is attached in
 * onViewIsReady and detached in onDestroy.
 */
package com.vellania.imc.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.fragments.PhoneValidationFragment
import com.vellania.imc.fragments.PhoneVerificationActionType
import com.vellania.imc.fragments.PhoneVerificationDifferentNumberFragment
import com.vellania.imc.fragments.PhoneVerificationErrorDialogFragment
import com.vellania.imc.fragments.PhoneVerificationFragment
import com.vellania.imc.fragments.PhoneVerificationMethodFragment
import com.vellania.imc.fragments.PhoneVerificationRemovalFragment
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationContract
import com.vellania.imc.utils.ext.addFragmentToActivityWithTag
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.replaceFragmentInActivity
import com.vellania.imc.utils.ext.successToast
import com.zalmeto.internal.services.authentication.models.UserPhone
import javax.inject.Inject

class PhoneVerificationActivity : ImcBaseActivity(), PhoneVerificationContract.ActivityView {

    /**
     * Counts validation errors shown for the whole life of the activity; the shown code never
     * resets it, so the dialog threshold is reached only once.
     */
    var mTimesFailed = 0
    @Inject
    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter
    private lateinit var mUserPhones: List<UserPhone>
    /**
     * Starts as REMOVE; back handling and the different-number navigation switch it between ADD
     * and REMOVE.
     */
    private var mActionType = PhoneVerificationActionType.REMOVE
    private lateinit var mBranding: Branding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phoneverification)

        // A missing extra becomes an empty list; each element is cast to UserPhone, so an element
        // of any other Parcelable type throws ClassCastException.
        mUserPhones = (intent.getParcelableArrayExtra("USER_PHONES") ?: arrayOf<Parcelable>()).map { it as UserPhone }

        if (mPhoneVerificationPresenter.hasValidTokens()) {
            ImcApplication.app.applicationSessionHandler()
        }
    }

    private fun initializeToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.tbPhoneVerification)

        ///Override back button
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The back arrow is tinted with the branding header colour, so this must run after
        // mBranding is set, which is why onLoadedBranding calls it.
        val backArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material, null)

        backArrow.setTint(mBranding.theme.colors.headerFont())
        supportActionBar?.setHomeAsUpIndicator(backArrow)

        // Passing false skips the removal branch and only sets the arrow from the verification
        // fragment's state.
        determineBackArrowVisibility(false)
    }

    /**
     * With back set, removes the first added fragment found among validation, different-number and
     * method (in that order), clears the back stack, then shows the arrow only while the
     * verification fragment is not added. All lookups happen before any removal.
     */
    private fun determineBackArrowVisibility(back: Boolean) {
        val verificationFragment = supportFragmentManager.findFragmentByTag("VERIFICATION_FRAGMENT")
        val validationFragment = supportFragmentManager.findFragmentByTag("VALIDATION_FRAGMENT")
        val differentNumberFragment = supportFragmentManager.findFragmentByTag("DIFFERENT_NUMBER_FRAGMENT")
        val methodFragment = supportFragmentManager.findFragmentByTag("METHOD_FRAGMENT")

        if (back) {
            if (validationFragment != null && validationFragment.isAdded) {
                // Leaving validation always switches to ADD so onBackPressed can tell this case
                // apart.
                mActionType = PhoneVerificationActionType.ADD
                supportFragmentManager.beginTransaction().remove(validationFragment).commit()
                // Runs the removal now, so the fragment is gone before the whole back stack is
                // cleared.
                supportFragmentManager.executePendingTransactions()
                supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else if (differentNumberFragment != null && differentNumberFragment.isAdded) {
                supportFragmentManager.beginTransaction().remove(differentNumberFragment).commit()
                supportFragmentManager.executePendingTransactions()
                supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else if (methodFragment != null && methodFragment.isAdded) {
                // The action type becomes ADD only when no different-number fragment exists under
                // its tag; otherwise the value set on entry to that fragment is kept.
                if(differentNumberFragment == null)
                    mActionType = PhoneVerificationActionType.ADD
                supportFragmentManager.beginTransaction().remove(methodFragment).commit()
                supportFragmentManager.executePendingTransactions()
                supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                )

            }
        }

        // If the verification fragment is still present, the arrow is hidden while it is added and
        // shown otherwise.
        if (verificationFragment != null) {
            val visible = verificationFragment.isAdded
            supportActionBar?.setDisplayHomeAsUpEnabled(!visible)
            supportActionBar?.setDisplayShowHomeEnabled(!visible)
        } else {
            // No verification fragment exists once a navigation callback has removed it, so a
            // fresh one in ADD mode with the current phones is put in and the arrow is hidden.
            // Example: back from the method fragment removes it, finds verification null, and
            // shows the verification screen again.
            replaceFragmentInActivity(R.id.flPhoneVerificationContainer, PhoneVerificationFragment.newInstance(mBranding, mPhoneVerificationPresenter, mUserPhones, PhoneVerificationActionType.ADD), "VERIFICATION_FRAGMENT")
            supportFragmentManager.executePendingTransactions()
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }

    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding

        val toolbar = findViewById<Toolbar>(R.id.tbPhoneVerification)
        toolbar.setBackgroundColor(branding.theme.colors.primaryColor())
        findViewById<TextView>(R.id.txtvPhoneVerificationToolbarTitle).setTextColor(branding.theme.colors.headerFont())
        // The first verification screen is added only after branding loads, since its factory
        // needs mBranding.
        addFragmentToActivityWithTag(
                PhoneVerificationFragment.newInstance(mBranding, mPhoneVerificationPresenter, mUserPhones, PhoneVerificationActionType.ADD),
                R.id.flPhoneVerificationContainer,
                "VERIFICATION_FRAGMENT"
        )
        // Runs the add at once so initializeToolbar finds the fragment added and hides the arrow.
        supportFragmentManager.executePendingTransactions()
        initializeToolbar()
        // The toolbar arrow and the system back key share the same handling in onBackPressed.
        toolbar.setNavigationOnClickListener {onBackPressed()}
    }

    override fun onViewIsReady() {
        mPhoneVerificationPresenter.setView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPhoneVerificationPresenter.unsetView(this)
    }

    override fun navigateToPhoneVerificationFragment(phoneVerificationActionType: PhoneVerificationActionType) {
        // This screen gets an empty phone list rather than mUserPhones.
        addFragmentToActivityWithTag(
                PhoneVerificationFragment.newInstance(
                        mBranding,
                        mPhoneVerificationPresenter,
                        listOf(),
                        phoneVerificationActionType
                ),
                R.id.flPhoneVerificationContainer,
                "VERIFICATION_FRAGMENT"
        )
    }

    override fun navigateToPhoneVerificationMethodFragment(phoneNumber: String, networkType: String) {
        val verificationFragment = supportFragmentManager.findFragmentByTag(
                "VERIFICATION_FRAGMENT"
        )
        verificationFragment?.let {
            // Removal is committed and executed before the back stack is cleared, so the method
            // fragment replaces the verification screen instead of stacking over it.
            supportFragmentManager.beginTransaction().remove(verificationFragment).commit()
        }

        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        addFragmentToActivityWithTag(
                PhoneVerificationMethodFragment.newInstance(
                        mBranding,
                        mPhoneVerificationPresenter,
                        phoneNumber,
                        networkType
                ),
                R.id.flPhoneVerificationContainer,
                "METHOD_FRAGMENT"
        )
    }

    override fun navigateToPhoneValidationFragment() {
        addFragmentToActivityWithTag(
                PhoneValidationFragment.newInstance(
                        mBranding,
                        mPhoneVerificationPresenter
                ),
                R.id.flPhoneVerificationContainer,
                "VALIDATION_FRAGMENT"
        )
    }

    override fun navigateToPhoneVerificationRemovalFragment() {
        addFragmentToActivityWithTag(
                PhoneVerificationRemovalFragment.newInstance(
                        mBranding,
                        mPhoneVerificationPresenter,
                        mUserPhones
                ),
                R.id.flPhoneVerificationContainer,
                "REMOVAL_FRAGMENT"
        )
    }

    /**
     * mActionType holds the passed type when this returns.
     */
    override fun navigateToPhoneVerificationDifferentNumberFragment(phoneVerificationActionType: PhoneVerificationActionType) {
        mActionType = phoneVerificationActionType
        val verificationFragment = supportFragmentManager.findFragmentByTag("VERIFICATION_FRAGMENT")
        verificationFragment?.let {
            supportFragmentManager.beginTransaction().remove(verificationFragment).commit()
        }

        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        addFragmentToActivityWithTag(
                PhoneVerificationDifferentNumberFragment.newInstance(
                        mBranding,
                        mPhoneVerificationPresenter,
                        mUserPhones
                ),
                R.id.flPhoneVerificationContainer,
                "DIFFERENT_NUMBER_FRAGMENT"
        )

        mActionType = phoneVerificationActionType
    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper, then starts MainWebActivity
     * as a new cleared task with the success flag and finishes this activity.
     */
    override fun navigateToMainWeb() {
        Handler().postDelayed(
            {
                val intent = Intent(this, MainWebActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("phoneVerificationSuccess", true)
                intent.putExtra("dashboardEnabled", mBranding.dashboardEnabled)
                startActivity(intent)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                finish()
            },
            500 // Value is in milliseconds
        )
    }

    /**
     * Unlike navigateToMainWeb, starts at once with CLEAR_TOP, sends no success flag and does not
     * finish this activity.
     */
    override fun openMainWebActivity() {
        val intent = Intent(this, MainWebActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("dashboardEnabled", mBranding.dashboardEnabled)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    /**
     * Matches by number only, so phoneType plays no part; the first match is removed and first
     * throws NoSuchElementException when none matches. A new list replaces the old one.
     */
    override fun removeUserPhone(phoneNumber: String, phoneType: String) {
        mUserPhones = mUserPhones.toMutableList().apply {
            first {it.number == phoneNumber}.let {
                remove(it)
            }
        }
    }

    override fun addUserPhone(phoneNumber: String, phoneType: String) {
        mUserPhones =
                mUserPhones.toMutableList().apply {
                    // The third flag is "Y" only for the type "MOBILE"; for example "HOME" gives
                    // "N". The last two flags are always "N".
                    add(
                        UserPhone(
                            phoneNumber,
                            phoneType,
                            if (phoneType == "MOBILE") "Y" else "N",
                            "N",
                            "N"
                        )
                    )
                }
    }

    override fun offlineError() {
        failureToast(true)
    }

    override fun loadStarted() {
        // Shows the loading overlay, which stays visible until loadEnded hides it.
        findViewById<FrameLayout>(R.id.flPhoneVerificationLoading).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.flPhoneVerificationLoading).visibility = View.GONE
    }

    override fun showError(title: String?, message: String?) {
        // Only a PhoneValidationFragment shows the message, under its code field, and only then
        // does the failure count grow. With no such fragment, nothing happens.
        supportFragmentManager.fragments.forEach {
            if (it is PhoneValidationFragment) {
                it.mPhoneCodeField.errorMessage = message
                it.mPhoneCodeField.errorTextView.text = message
                it.mPhoneCodeField.errorTextView.visibility = View.VISIBLE
                mTimesFailed += 1
                // Exact equality shows the dialog once, on the third failure; later failures do
                // not show it again.
                if (mTimesFailed == 3) {
                    this.showErrorDialog()
                }
            }
        }
    }

    private fun showErrorDialog() {
        val errorDialog = PhoneVerificationErrorDialogFragment(mBranding)
        errorDialog.show(supportFragmentManager, "errorDialog")
    }

    override fun showSuccessToast() {
        successToast()
    }

    override fun onBackPressed() {
        // Fragment removal and back stack clearing run first; popBackStack is queued, not
        // immediate, so the count read next can still include the entries about to be popped.
        determineBackArrowVisibility(true)

        val backCount = supportFragmentManager.backStackEntryCount
        val type = mActionType
        // With one entry and a type other than ADD, the presenter is asked to defer verification
        // and the default back behaviour does not run.
        if (backCount == 1 && type != PhoneVerificationActionType.ADD) {
            mPhoneVerificationPresenter.deferPhoneVerification()
        } else if (backCount == 1 && type == PhoneVerificationActionType.ADD) {
            // With one entry and ADD, the type only resets to REMOVE, so a later back press with
            // one entry goes to the deferral branch.
            mActionType = PhoneVerificationActionType.REMOVE
        } else {
            // In every other case the default back behaviour runs, which may close the activity.
            super.onBackPressed()
        }
    }


}
