/*
 * Shows the enrollment page where the user types the answer to a security question. Once the view
 * exists, the fragment takes the shared EnrollmentPagePresenter from its host activity and asks it
 * to load the page. The presenter calls back onPageLoaded with the page and branding, which themes
 * the header texts and fills the form container with the question text and the answer input. The
 * CTA button and the keyboard done action both hand control back to the presenter through this
 * view. loadStarted and loadEnded switch the button's loading state while the presenter works.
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
import com.vellania.imc.utils.ImcTextInputFormField
import com.vellania.imc.utils.setImeOptionsDone
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils

internal class EnrollmentSecurityQuestionAnswerPageFragment: Fragment(), EnrollmentPageView {

    /* Variables ============================================================================================================== */
    override fun getPageType() = PageType.SECURITY_QUESTION_ANSWER
    /**
     * Assigned in onViewCreated from the host activity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    /* View Methods ============================================================================================================== */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enrollment_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Empty out the form container
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).removeAllViews()

        //Link button to presenter
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).setOnClickListener {
            // The lambda reads mPresenter only when the button is clicked, so registering it
            // before the assignment below works as long as no click arrives first.
            mPresenter.ctaClickedOnView(this)
        }

        // The host activity must implement EnrollmentPagePresenterProvider, or this cast throws
        // ClassCastException. The page load is requested only after mPresenter is stored, because
        // the presenter calls back into this view and its callbacks use the field.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()
        mPresenter.loadPageForView(this)
    }


    /* Interface Methods ============================================================================================================== */
    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).applyTitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).text = page.title
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).applySubtitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).text = page.subtitle
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).applyHandholdingTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).typeface = FontFamilySettings.clearTypeFace()
        // The handholding text is parsed so that its links pass their target to the presenter. The
        // movement method set on the next line is what lets the TextView deliver taps to those
        // link spans.
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).text = EnrollmentTextUtils.parseLinkedText(page.handholding) {  target: String -> mPresenter.linkClicked(target) }
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).configureWithV3Theme(branding.theme)
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).text = page.cta
        // Cleared again here so that a second onPageLoaded call replaces the question and answer
        // views instead of stacking a second copy under them.
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).removeAllViews()

        //Get Radio group field
        val radioField = page.fields.first{ it.id == "challenge_question" } as ImcRadioGroupFormField
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The bottom margin is set only while the fragment has a context; otherwise the question
        // keeps a margin of zero.
        context?.resources?.getDimensionPixelSize(R.dimen.security_question_bottom_margin)?.let { lp.bottomMargin = it }
        // The page must contain a challenge_question field of the radio group type, or first and
        // the cast above throw. The question is shown as a plain bold TextView holding that
        // field's value, not as the radio group itself.
        val question = TextView(context).apply{
            layoutParams = lp
            textSize = 16f
            applyTextItemTheme(branding.theme)
            text = radioField.value
            typeface = FontFamilySettings.boldTypeFace()
        }
        requireView().findViewById<TextView>(R.id.txtvEnrollmentpageHelpText).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).addView(question)

        //Get Edittext field
        val answerField = page.fields.first{ it.id == "challenge_answer" } as ImcTextInputFormField
        // As with the question, first throws if there is no challenge_answer field. The answer
        // input is inflated with the branding and added only when a context exists.
        context?.let {
            val answerView = answerField.inflateFormView(context = it, customAttributeObject = branding)

            //Handling done button press
            if(answerField.id == "challenge_answer") {
                // Wires the keyboard done action of the answer input to the presenter, with this
                // fragment passed as the view.
                setImeOptionsDone(answerView, mPresenter, this)
            }
            requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).addView(answerView)
        }
    }

    /**
     * Returns the root view, which is null before onCreateView and after the view is destroyed.
     */
    override fun getErrorView(): View? = view

    /**
     * The branding and error callbacks do nothing on this page.
     */
    override fun onBrandingLoadError(throwable: Throwable?) { }
    override fun onLoadedBranding(branding: Branding) { }
    override fun showError(title: String?, message: String?) { }
    /**
     * Puts the CTA into its loading state while the presenter works; loadEnded clears that state
     * again.
     */
    override fun loadStarted() {
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).setLoading(true)
    }

    override fun loadEnded() {
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).setLoading(false)
    }
}
