/*
 * Drives the privacy and legal screen. onCreate inflates the layout, calls triggerRestart when the
 * session has no first name, and sets typefaces. onLoadedBranding stores the branding and colours
 * the bars. onViewIsReady attaches the presenter and wires both text rows and their icons to
 * presenter requests. The presenter replies through onTermsReceived or onPrivacyReceived, which
 * show the document container and add a PrivacyLegalFragment set up with the stored branding and
 * the received document. loadStarted and loadEnded toggle a loading frame, and showError shows a
 * banner.
 */
package com.vellania.imc.activities.profile

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.profile.PrivacyLegalFragment
import com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.vellania.imc.mvp.viewcontracts.profile.PrivacyLegalContract
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.triggerRestart
import com.zalmeto.internal.services.partnerinformation.models.PrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.models.TermsUnwrapper

import javax.inject.Inject

/**
 * Controller for privacy / legal screen.
 * */
class PrivacyLegalActivity : ImcBaseActivity(), PrivacyLegalContract.ActivityView {
    // Injected Dependencies
    @Inject
    lateinit var mPresenter: PrivacyLegalPresenter

    // Variable Dependencies
    lateinit var mBranding: Branding
    /**
     * Holds the most recently added document fragment; it is reassigned on every terms or privacy
     * response.
     */
    lateinit var fragment: PrivacyLegalFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_legal)

        // A session whose full name has no firstName value leads to triggerRestart.
        if (mPresenter.session.getFullName().get("firstName") == null) {
            this.triggerRestart()
        }

        findViewById<Toolbar>(R.id.tbPrivacyLegal).setNavigationOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tbPrivacyLegalTitle).apply {
            typeface = FontFamilySettings.boldTypeFace()
        }

        findViewById<TextView>(R.id.txtv_privacy_policy).apply {
            typeface = FontFamilySettings.boldTypeFace()
        }

        findViewById<TextView>(R.id.txtv_terms_of_use).apply {
            typeface = FontFamilySettings.boldTypeFace()
        }
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        // Stored for the fragments created later. onTermsReceived and onPrivacyReceived read it,
        // so branding must load before either response arrives, or the lateinit access throws.
        mBranding = branding

        // This is the same status-bar setup as the plan screen: translucency off and
        // bar-background drawing on, so statusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        findViewById<Toolbar>(R.id.tbPrivacyLegal).let {
            it.background = ColorDrawable(branding.theme.colors.primaryColor())
            it.navigationIcon?.setTint(branding.theme.colors.headerFont())
        }
    }

    //// INTERACTION ////

    override fun onViewIsReady() {
        mPresenter.setView(this)

        // Each text row and its icon call the same presenter method, so tapping either one
        // requests the same document.
        findViewById<TextView>(R.id.txtv_privacy_policy).setOnClickListener {
            mPresenter.getPrivacy()
        }

        findViewById<ImageView>(R.id.imgvPrivacyPolicy).setOnClickListener {
            mPresenter.getPrivacy()
        }

        findViewById<TextView>(R.id.txtv_terms_of_use).setOnClickListener {
            mPresenter.getTerms()
        }

        findViewById<ImageView>(R.id.imgvTermsOfUse).setOnClickListener {
            mPresenter.getTerms()
        }
    }

    //// PRESENTER INTERACTIONS ////

    override fun onTermsReceived(terms: TermsUnwrapper) {
        // The container is made visible before the fragment is added. add is used, not replace, so
        // each response puts a new fragment into the container.
        findViewById<FrameLayout>(R.id.fl_document_fragment).visibility = View.VISIBLE

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.exit_slide_out_left)
        fragment = PrivacyLegalFragment()
        fragmentTransaction.add(com.zander.employeebenefit.R.id.fl_document_fragment, fragment)
        fragmentTransaction.commit()
        // The fragment is configured right after commit. A commit is scheduled rather than run at
        // once, so these calls act on the new instance before the transaction executes.
        fragment.apply {
            setBranding(mBranding)
            assignTerms(terms)
        }
    }

    /**
     * Mirrors onTermsReceived, but hands the fragment a privacy policy through assignPrivacy.
     */
    override fun onPrivacyReceived(privacy: PrivacyPolicy) {
        findViewById<FrameLayout>(R.id.fl_document_fragment).visibility = View.VISIBLE
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.exit_slide_out_left)
        fragment = PrivacyLegalFragment()
        fragmentTransaction.add(com.zander.employeebenefit.R.id.fl_document_fragment, fragment)
        fragmentTransaction.commit()
        fragment.apply {
            setBranding(mBranding)
            assignPrivacy(privacy)
        }
    }

    override fun loadStarted() {
        // Shown while the presenter fetches; loadEnded uses GONE, so the frame takes no layout
        // space once loading finishes.
        findViewById<FrameLayout>(R.id.flPrivacyLegalLoading).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.flPrivacyLegalLoading).visibility = View.GONE
    }

    override fun showError(title: String?, message: String?) {
        // Title and message may be null and are passed unchanged to the shared banner generator.
        ErrorBannerGenerator.get().showMessage(title, message)
    }
}
