/*
 * Shows one enrollment page, picked by the PageType stored in the fragment arguments, and fills it
 * from what an EnrollmentPagePresenter sends back. onViewCreated gets the presenter from the host
 * activity and asks it to load the page. The presenter then calls onPageLoaded with the page and
 * its Branding, which themes the texts and builds the form fields. loadStarted and loadEnded turn
 * the CTA button's loading state on and off around presenter work.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.setImeOptionsDone
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils
import kotlinx.android.synthetic.main.fragment_enrollment_page.*

class EnrollmentPageFragment : Fragment(), EnrollmentPageView {

    lateinit var mPresenter: EnrollmentPagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_enrollment_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textview_enrollmentpage_title.setTypeface(FontFamilySettings.boldTypeFace())
        textview_enrollmentpage_subtitle.setTypeface(FontFamilySettings.clearTypeFace())
        txtvEnrollmentpageHelpText.setTypeface(FontFamilySettings.clearTypeFace())
        textview_enrollmentpage_handholding.setTypeface(FontFamilySettings.clearTypeFace())
        // Removing all views from the form container
        linearlayout_enrollmentpage_formcontainer.removeAllViews()
        // The listener reads mPresenter only when tapped, so assigning it a few lines below is
        // enough.
        progressbutton_enrollmentpage_cta.setOnClickListener {
            mPresenter.ctaClickedOnView(this)
        }

        // The host activity must implement EnrollmentPagePresenterProvider, or this cast throws.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()
        mPresenter.loadPageForView(this)
    }

    // Casting a missing argument to the non-null PageType throws, so the fragment must come from
    // newInstance.
    override fun getPageType(): PageType = arguments?.getSerializable(KEY_PAGE_TYPE) as PageType

    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        with(textview_enrollmentpage_title) {
            applyTitleTheme(branding.theme)
            text = page.title
        }

        with(textview_enrollmentpage_subtitle) {
            applySubtitleTheme(branding.theme)
            text = page.subtitle
        }

        with(progressbutton_enrollmentpage_cta) {
            configureWithV3Theme(branding.theme)
            setText(page.cta)
        }

        with(textview_enrollmentpage_handholding) {
            applyHandholdingTheme(branding.theme)
            // Each link span in the handholding text passes its target to the presenter.
            // LinkMovementMethod is what lets those spans receive taps.
            text = EnrollmentTextUtils.parseLinkedText(page.handholding) {
                mPresenter.linkClicked(it)
            }
            movementMethod = LinkMovementMethod.getInstance()
        }

        txtvEnrollmentpageHelpText.text = page.helpText

        // The middle container is shown only on EMAIL pages.
        when (getPageType()) {
            PageType.EMAIL -> {
                llEnrollmentpageMiddleContainer.visibility = View.VISIBLE
            }
            else -> {
                llEnrollmentpageMiddleContainer.visibility = View.GONE
            }
        }

        // Both containers are cleared so a repeated onPageLoaded call does not add the fields
        // twice.
        linearlayout_enrollmentpage_formcontainer.removeAllViews()
        llEnrollmentpageMarketingContainer.removeAllViews()

        var emailView: View? = null
        var userIdAdded = false

        for (field in page.fields) {
            // Once the fragment is detached, the remaining fields are skipped without building
            // views.
            val context = context ?: continue
            val view = field.inflateFormView(context, branding)

            when (field.id) {
                "email_address", "zip_code", "CVV", "ssn", "phone", "password", "last_name" ->
                    setImeOptionsDone(view, mPresenter, this)
            }

            // The email view is held back until the user_id view is added, so it follows that
            // view; without a user_id field it is added after the loop.
            when (field.id) {
                "email_address" -> {
                    // Added after the user id field
                    if (userIdAdded) linearlayout_enrollmentpage_formcontainer.addView(view)
                    else emailView = view
                }
                "user_id" -> {
                    // Example: fields [email_address, user_id, phone] are added as user_id,
                    // email_address, phone. If user_id comes first, email_address is added
                    // directly when it arrives, because userIdAdded is already true.
                    linearlayout_enrollmentpage_formcontainer.addView(view)
                    userIdAdded = true

                    // With no email held back, user_id gets the Done action itself.
                    if (emailView != null) linearlayout_enrollmentpage_formcontainer.addView(emailView)
                    else setImeOptionsDone(view, mPresenter, this)
                }
                "marketing_1", "marketing_2" -> {
                    // Marketing fields go in their own container, and the divider line is shown
                    // once any of them is present.
                    llEnrollmentpageMarketingContainer.addView(view)
                    vEnrollmentpageLine.visibility = View.VISIBLE
                }
                else -> linearlayout_enrollmentpage_formcontainer.addView(view)
            }
        }

        // With no user_id field, a held-back email view is placed after all other fields.
        if (!userIdAdded && emailView != null) linearlayout_enrollmentpage_formcontainer.addView(emailView)
    }

    override fun loadStarted() {
        progressbutton_enrollmentpage_cta.setLoading(true)
    }

    override fun loadEnded() {
        progressbutton_enrollmentpage_cta.setLoading(false)
    }

    // This is the fragment's root view, which is null before onCreateView and after the view is
    // destroyed.
    override fun getErrorView(): View? {
        return view
    }

    override fun showError(title: String?, message: String?) {

    }

    override fun onBrandingLoadError(throwable: Throwable?) {/* Empty on purpose */
    }

    override fun onLoadedBranding(branding: Branding) {/* Empty on purpose */
    }

    companion object {
        private const val KEY_PAGE_TYPE = "com.vellania.imc.fragments.EnrollmentPageFragment.KEY_PAGE_TYPE"

        /**
         * The page type is kept in the arguments Bundle, which Android restores when it recreates
         * the fragment.
         */
        fun newInstance(pageType: PageType): EnrollmentPageFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_PAGE_TYPE, pageType)

            return EnrollmentPageFragment().apply {
                arguments = bundle
            }
        }
    }
}
