/*
 * Shows the enrollment page where the user picks a security question from a radio group. After the
 * view exists, the fragment takes the EnrollmentPagePresenter from the host activity and asks it
 * to load the page. onPageLoaded then themes the texts and inflates the challenge_question field
 * into the form container. The CTA button is hidden, so choosing an option calls ctaClickedOnView
 * directly and the selection itself moves the flow on.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcRadioGroupFormField
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils

internal class EnrollmentSecurityQuestionPageFragment: Fragment(), EnrollmentPageView {

    /* Variables ============================================================================================================== */
    override fun getPageType() = PageType.SECURITY_QUESTION
    /**
     * Assigned in onViewCreated. The radio listener and the link callback read it later, when
     * their events fire.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    /* View Methods ============================================================================================================== */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enrollment_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set fonts
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvEnrollmentpageHelpText).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).typeface = FontFamilySettings.clearTypeFace()

        //Remove the forms
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).removeAllViews()

        //Hide the cta. the field will trigger
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).visibility = View.GONE

        // The host activity must implement EnrollmentPagePresenterProvider, or the cast throws.
        // The load is requested only after the presenter is stored, since its callback uses
        // mPresenter.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()
        mPresenter.loadPageForView(this)
    }

    /* Interface Methods ============================================================================================================== */
    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).applyTitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).text = page.title
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).applySubtitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).text = page.subtitle
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).applyHandholdingTheme(branding.theme)
        // Links in the handholding text pass their target to the presenter. LinkMovementMethod is
        // needed for those spans to react to taps.
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).text = EnrollmentTextUtils.parseLinkedText(page.handholding) {  target: String -> mPresenter.linkClicked(target) }
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).movementMethod = LinkMovementMethod.getInstance()
        // Cleared before the radio view is added so that a repeated load does not show two groups.
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).removeAllViews()
        // first throws NoSuchElementException when the page has no challenge_question field, and
        // the cast throws if that field is not a radio group field.
        val radioField = page.fields.first{ it.id == "challenge_question" } as ImcRadioGroupFormField
        // The listener ignores both of its arguments, so any selection submits the page through
        // the presenter. It is attached to the field before the field's view is inflated.
        radioField.setOnSelectedListener { _, _ -> mPresenter.ctaClickedOnView(this) }
        // When the fragment has no context, no radio view is added and the container stays empty.
        context?.let {
            val radioView = radioField.inflateFormView(context = it, customAttributeObject = branding)
            requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).addView(radioView)
        }
    }

    /**
     * Null when the fragment has no view.
     */
    override fun getErrorView(): View? = view

    override fun onBrandingLoadError(throwable: Throwable?) { }
    override fun onLoadedBranding(branding: Branding) { }
    override fun showError(title: String?, message: String?) { }
    /**
     * The loading callbacks do nothing here because the CTA, which shows the loading state on the
     * answer page, is hidden on this page.
     */
    override fun loadStarted() { }
    override fun loadEnded() { }
}
