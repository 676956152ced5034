/*
 * Shows the enrollment processing page with a title, a subtitle and a Lottie animation. In
 * onViewCreated it takes the shared presenter from the host, which must implement
 * EnrollmentPagePresenterProvider, and calls loadPageForView with itself. getPageType reports
 * PROCESSING_PAGE to the presenter. The presenter's onPageLoaded callback applies the branding
 * theme, the texts and the animation tint. onStart starts the animation after a short delay, and
 * the other contract callbacks do nothing.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.SimpleColorFilter
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.utils.FontFamilySettings
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType

class EnrollmentProcessingPageFragment : Fragment(), EnrollmentPageView {
    /**
     * Taken from the host activity in onViewCreated rather than passed in, so it is also set again
     * after recreation.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_enrollment_processing_page, container, false)
        // Inflate the layout for this fragment
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_title).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_subtitle).typeface = FontFamilySettings.boldTypeFace()

        // A host that does not implement EnrollmentPagePresenterProvider makes this cast throw
        // ClassCastException.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()
        mPresenter.loadPageForView(this)
    }

    override fun onStart() {
        super.onStart()
        // Plays 250 ms after each start, so the animation also replays when the fragment returns.
        // The runnable looks the view up again through the nullable view, so nothing plays if the
        // view is destroyed first.
        requireView().findViewById<LottieAnimationView>(R.id.imageview_enrollmentprocessingpage_animation).postDelayed({
            view?.findViewById<LottieAnimationView>(R.id.imageview_enrollmentprocessingpage_animation)?.playAnimation()
        }, 250)
    }

    override fun getPageType(): PageType {
        return PageType.PROCESSING_PAGE
    }

    override fun onPageLoaded(page: com.fentara.enrollment.page.EnrollmentPage, branding: Branding) {
        // Title and subtitle each get the theme styling and then the page text.
        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_title).applyTitleTheme(
            branding.theme
        )
        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_title).setText(
            page.title
        )

        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_subtitle).applySubtitleTheme(
            branding.theme
        )

        requireView().findViewById<TextView>(R.id.textview_enrollmentprocessingpage_subtitle).setText(
            page.subtitle
        )

        // Tints the animation with the theme's primary color through a Lottie SimpleColorFilter.
        requireView().findViewById<LottieAnimationView>(R.id.imageview_enrollmentprocessingpage_animation).setColorFilter(
            SimpleColorFilter(branding.theme.colors.primaryColor())
        )
    }

    override fun onLoadedBranding(branding: Branding) {}

    override fun onBrandingLoadError(throwable: Throwable?) = Unit

    /**
     * Loading and error callbacks are no-ops, so this page shows no progress or error state of its
     * own.
     */
    override fun loadStarted() {}

    override fun loadEnded() {}

    override fun showError(title: String?, message: String?) {}

    override fun getErrorView(): View? {
        // Returns the fragment's root view, which is null before onCreateView and after
        // onDestroyView.
        return view
    }
}
