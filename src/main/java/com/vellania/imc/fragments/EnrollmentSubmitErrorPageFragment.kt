/*
 * Shows the enrollment submit-error screen: a title, a subtitle and one call-to-action button,
 * whose text and styling come from a loaded EnrollmentPage and Branding. onViewCreated sets the
 * typefaces, wires the button to the presenter, gets that presenter from the host activity and
 * asks it to load the page for this view. onPageLoaded then fills and themes the three views. The
 * other EnrollmentPageView callbacks do nothing.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class EnrollmentSubmitErrorPageFragment : Fragment(), EnrollmentPageView {

    override fun getPageType() = PageType.SUBMIT_ERROR_PAGE

    /**
     * Set in onViewCreated from the host activity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enrollment_submit_error_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_title).typeface = FontFamilySettings.clearTypeFace()

        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_subtitle).typeface = FontFamilySettings.clearTypeFace()

        // The listener reads mPresenter only when tapped, which is after the assignment below has
        // run, so wiring it first still finds a presenter.
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmenterrorpage_cta).setOnClickListener {
            mPresenter.ctaClickedOnView(this)
        }

        // The host activity must implement EnrollmentPagePresenterProvider; otherwise this cast
        // throws ClassCastException.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()

        mPresenter.loadPageForView(this)
    }

    override fun loadStarted() {
    }

    override fun loadEnded() {
    }

    /**
     * Returns the fragment's root view, which is null before onCreateView or after the view is
     * destroyed.
     */
    override fun getErrorView(): View? {
        return view
    }

    override fun onLoadedBranding(branding: Branding) {
    }

    /**
     * Uses requireView, so it must only run while the fragment's view exists; otherwise it throws
     * IllegalStateException.
     */
    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_title).applyTitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_title).text = page.title

        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_subtitle).applySubtitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmenterrorpage_subtitle).text = page.subtitle

        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmenterrorpage_cta).configureWithV3Theme(branding.theme)
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmenterrorpage_cta).text = page.cta
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
    }

    override fun showError(title: String?, message: String?) {
    }

}
