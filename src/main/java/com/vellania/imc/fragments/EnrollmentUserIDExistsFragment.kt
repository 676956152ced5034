/*
 * Shows the enrollment screen for a user ID that already exists: a title, a subtitle, a
 * handholding paragraph with tappable links, and two buttons. onViewCreated sets the typefaces,
 * takes the presenter from the host activity, wires both buttons and asks the presenter to load
 * the page for this view. The continue button reports back to the presenter through
 * ctaClickedOnView, while the exit button leaves enrollment for LoginActivity. onPageLoaded fills
 * the text and applies the themes from the EnrollmentPage and Branding.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils

class EnrollmentUserIDExistsFragment : Fragment(), EnrollmentPageView {

    /**
     * Assigned in onViewCreated before any button listener, link callback or load call can use it.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    override fun getPageType() = PageType.INTERNAL_USER_ID_EXISTS_PAGE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enrollment_user_id_exists, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.textview_userexistspage_handholding).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.textview_userexistspage_title).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.textview_userexistspage_subtitle).typeface = FontFamilySettings.clearTypeFace()
        // Requires the host activity to implement EnrollmentPagePresenterProvider, or the cast
        // throws ClassCastException.
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()

        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_continue).setOnClickListener {
            mPresenter.ctaClickedOnView(this)
        }

        // Opens the login screen and finishes the host activity, so the enrollment activity is not
        // left beneath it on the back stack.
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_exit).setOnClickListener {
            startActivity(LoginActivity.getLaunchIntent(activity))
            activity?.finish()
        }

        mPresenter.loadPageForView(this)
    }

    /**
     * Load start and end do nothing, so this screen shows no progress state.
     */
    override fun loadStarted() {}

    override fun loadEnded() {}

    override fun getErrorView(): View? {
        return view
    }

    override fun onLoadedBranding(branding: Branding) {}

    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        requireView().findViewById<TextView>(R.id.textview_userexistspage_title).applyTitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_userexistspage_title).text = page.title

        requireView().findViewById<TextView>(R.id.textview_userexistspage_subtitle).applySubtitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_userexistspage_subtitle).text = page.subtitle

        requireView().findViewById<TextView>(R.id.textview_userexistspage_handholding).applyHandholdingTheme(branding.theme)
        // parseLinkedText turns page.handholding into text whose links pass their target to this
        // lambda, and the presenter handles each tap.
        requireView().findViewById<TextView>(R.id.textview_userexistspage_handholding).text = EnrollmentTextUtils.parseLinkedText(page.handholding) { target ->
            mPresenter.linkClicked(target)
        }
        // Without LinkMovementMethod, the TextView does not deliver taps to clickable spans, so
        // the links would not respond.
        requireView().findViewById<TextView>(R.id.textview_userexistspage_handholding).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_exit).configureWithV3Theme(branding.theme)
        // The page's cta text labels the exit button, which leads to login; the continue button
        // gets a fixed string resource and a flat style instead.
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_exit).text = page.cta

        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_continue).configureWithV3ThemeFlat(branding.theme)
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_continue).text = getString(R.string.enroll_different_email)
    }

    override fun onBrandingLoadError(throwable: Throwable?) {}

    override fun showError(title: String?, message: String?) {}

}
