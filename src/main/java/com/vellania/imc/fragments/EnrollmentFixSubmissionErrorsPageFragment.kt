/*
 * Shows a fix-up page that lists, numbered, the field titles handed to newInstance beneath themed
 * page text. The titles travel in the arguments bundle. Once the view exists, onViewCreated takes
 * the presenter from the host activity and asks it to load the page. Content and branding arrive
 * through onPageLoaded, which fills the title, subtitle, handholding text and call-to-action
 * button, then appends one row per stored title. Button taps and links in the handholding text are
 * passed back to the presenter.
 */
package com.vellania.imc.fragments

import android.os.Bundle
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
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils
import java.util.ArrayList

/**
 * A fragment to handle the inputs page for when a submission attempt has previously failed, and a fix is required.
 */
class EnrollmentFixSubmissionErrorsPageFragment: Fragment(), EnrollmentPageView
{
    companion object
    {
        /**
         * A key for storing the "field titles" in the arguments bundle for this page
         */
        private const val KEY_FIELD_TITLES = "com.vellania.imc.fragments.EnrollmentFixSubmissionErrorsPageFragment.KEY_FIELD_TITLES"

        /**
         * Method to generate an instance of this page fragment.
         */
        fun newInstance(fieldTitles: Collection<String>): EnrollmentFixSubmissionErrorsPageFragment
        {
            // The titles are copied into an ArrayList because putStringArrayList only accepts that
            // type. An empty collection produces no rows in onPageLoaded.
            return EnrollmentFixSubmissionErrorsPageFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putStringArrayList(KEY_FIELD_TITLES, ArrayList(fieldTitles))
                }
            }
        }
    }

    /**
     * The presenter for this page.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    // The page type is fixed and does not depend on the arguments.
    override fun getPageType(): PageType?
    {
        return PageType.INTERNAL_FIX_SUBMISSION_ERRORS
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_enrollment_fix_submission_errors_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement EnrollmentPagePresenterProvider, otherwise this cast
        // throws ClassCastException.
        val presenterProvider = activity as EnrollmentPagePresenterProvider
        mPresenter = presenterProvider.getEnrollmentPagePresenter()
        // mPresenter is assigned before the load is requested because the listeners set in
        // onPageLoaded call it.
        mPresenter.loadPageForView(this)
    }

    //View Contract
    override fun loadStarted()
    {

    }

    override fun loadEnded()
    {

    }

    override fun onPageLoaded(page: EnrollmentPage, branding: Branding){

        // requireView throws if onPageLoaded is called while the fragment has no view.
        requireView().apply {
            //Title
            findViewById<TextView>(R.id.textview_enrollmentfixsubmissionerrorspage_title).apply {
                applyTitleTheme(branding.theme)
                text = page.title
                typeface = FontFamilySettings.boldTypeFace()
            }

            //Instructions
            findViewById<TextView>(R.id.textview_enrollmentfixsubmissionerrorspage_subtitle).apply {
                applySubtitleTheme(branding.theme)
                text = page.subtitle
                typeface = FontFamilySettings.clearTypeFace()
            }

            findViewById<TextView>(R.id.textview_enrollmentfixsubmissionerrorspage_handholding).apply {
                applySubtitleTheme(branding.theme)
                // The handholding text is parsed into linked text, and tapping a link forwards its
                // URL to the presenter.
                text = EnrollmentTextUtils.parseLinkedText(page.handholding) { url ->
                    mPresenter.linkClicked(url)
                }
                typeface = FontFamilySettings.clearTypeFace()
            }

            findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentfixsubmissionerrorspage_cta).apply {
                configureWithV3Theme(branding.theme)
                text = page.cta
                setOnClickListener {
                    // Inside apply, this is the button, so the qualified this is needed to pass
                    // the fragment as the view.
                    mPresenter.ctaClickedOnView(this@EnrollmentFixSubmissionErrorsPageFragment)
                }
            }

            //Add the field error titles
            arguments?.getStringArrayList(KEY_FIELD_TITLES)?.let { errorTitles ->
                errorTitles.forEachIndexed { index, title ->
                    val errorTitleTextView = TextView(context).apply {
                        // This sets TextView.textSize, which is measured in scaled pixels.
                        textSize = 16.0F
                        applyTextItemTheme(branding.theme)
                        // The index is zero-based, so the first title is shown as "1. title", the
                        // second as "2. title", and so on.
                        text = "${index + 1}. $title"
                        typeface = FontFamilySettings.clearTypeFace()
                    }

                    // Rows are appended in list order to the existing container, after any views
                    // it already holds.
                    findViewById<LinearLayout>(R.id.linearlayout_enrollmentfixsubmissionserrorspage_errorlistcontainer).also { errorsContainer ->
                        errorsContainer.addView(errorTitleTextView)
                    }
                }
            }
        }
    }

    // Returns the fragment's root view, which is null before onCreateView or after the view is
    // destroyed.
    override fun getErrorView(): View? = view

    // Intentionally empty, so errors are not displayed by this page.
    override fun showError(title: String?, message: String?)
    {

    }

    override fun onLoadedBranding(branding: Branding)
    {

    }

    override fun onBrandingLoadError(throwable: Throwable?)
    {

    }
}
