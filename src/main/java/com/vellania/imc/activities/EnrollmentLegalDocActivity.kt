/*
 * Shows either the enrollment terms or the privacy document, chosen by the KEY_TARGET extra.
 * Loading starts in onLoadedBranding, because the presenter call needs branding.defaultProduct as
 * its subtype. The presenter then calls back with onTermsLoaded, onPrivacyLoaded or onLoadError.
 * Three view groups (static content, web view and error frame) are shown and hidden by helper
 * methods. The call-to-action button only finishes the activity.
 */
package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ImcEnrollmentData
import com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentLegalDocView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.webview.ImcWebView

import javax.inject.Inject

import timber.log.Timber

/**
 * Activity for loading and displaying static content.
 *
 * Loads target content from [KEY_TARGET] Intent extra, and request subtype from built-in [Branding].
 *
 * Pass the internal [KEY_TARGET] extra to this activity, or use [getLaunchIntent].
 */
class EnrollmentLegalDocActivity : ImcBaseActivity(), EnrollmentLegalDocView {
    companion object {
        /**
         * The key is prefixed with the class name so that it does not clash with other extras.
         */
        private const val KEY_TARGET = "com.vellania.imc.activities.EnrollmentLegalDocActivity.KEY_TARGET"

        /**
         * The only supported way to build an intent that supplies the target.
         */
        fun getLaunchIntent(context: Context, target: String) : Intent {
            return Intent(context, EnrollmentLegalDocActivity::class.java).apply {
                putExtra(KEY_TARGET, target)
            }
        }
    }

    @Inject lateinit var mPresenter: EnrollmentLegalDocPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enrollment_legal_doc)
    }

    /**
     * The target is read only after branding arrives, because loadInternal needs
     * branding.defaultProduct as the subtype. The call to let also runs when the target is null
     * and passes the null on.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        intent?.extras?.getString(KEY_TARGET).let { target ->
            loadInternal(target, branding.defaultProduct)
        }

        // Applies the branding theme to the button in its enabled state.
        findViewById<ImcProgressButton>(R.id.button_enrollmentlegaldoc_cta).apply {
            configureWithV3ThemeAndState(branding.theme, true)
        }
    }

    override fun loadStarted() {
        findViewById<FrameLayout>(R.id.framelayout_enrollmentlegaldoc_loadingoverlay).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.framelayout_enrollmentlegaldoc_loadingoverlay).visibility = View.GONE
    }


    //region Presenter Setup

    override fun onViewIsReady() {
        // The button finishes the activity, returning to whichever screen launched it.
        mPresenter.setView(this)

        findViewById<ImcProgressButton>(R.id.button_enrollmentlegaldoc_cta).apply {
            isEnabled
            setOnClickListener {
                finish()
            }
        }
    }

    //endregion


    //region Presenter Callbacks

    override fun onTermsLoaded(terms: ImcEnrollmentData.Terms) {
        // The title is hidden when it is null or blank. The body is parsed as legacy-mode HTML,
        // and LinkMovementMethod makes its links tappable.
        showStaticContentViews()

        // Title
        findViewById<TextView>(R.id.textview_enrollmentlegaldoc_title).apply {
            visibility = if (terms.title.isNullOrBlank()) View.GONE else View.VISIBLE
            text = terms.title
        }

        // Body
        findViewById<TextView>(R.id.textview_enrollmentlegaldoc_body).apply {
            // A null content leaves the body text empty.
            text = terms.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onPrivacyLoaded(privacy: ImcEnrollmentData.Privacy) {
        // Same layout logic as onTermsLoaded, using the privacy title and content.
        showStaticContentViews()

        // Title
        findViewById<TextView>(R.id.textview_enrollmentlegaldoc_title).apply {
            visibility = if (privacy.title.isNullOrBlank()) View.GONE else View.VISIBLE
            text = privacy.title
        }

        // Body
        findViewById<TextView>(R.id.textview_enrollmentlegaldoc_body).apply {
            text = privacy.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Only the error frame is revealed, with its refresh hint hidden. The static and web view
     * groups keep their current visibility.
     */
    override fun onLoadError(throwable: Throwable) {
        showErrorViews()
    }

    //endregion


    //region Helpers

    private fun loadUrl(url: String) {
        // The web view is made visible before the URL is loaded.
        showWebViews()

        findViewById<ImcWebView>(R.id.webview_enrollmentlegaldoc_webview).load(url)
    }

    /**
     * Expects a non-null target. "terms" is checked first, so a target containing both words loads
     * the terms. A target containing neither word is logged and closes the activity.
     */
    private fun loadInternal(target: String?, subtype: Int) {
        when {
            target?.contains("terms")!! -> {
                mPresenter.loadTerms(subtype)
            }
            target.contains("privacy") -> {
                mPresenter.loadPrivacy(subtype)
            }
            else -> {
                Timber.e("Unexpected internal link to $target (subtype = $subtype)")
                finish()
            }
        }
    }

    /**
     * Shows the static title and body and hides the web view and the error frame.
     */
    private fun showStaticContentViews() {
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.GONE
        findViewById<ImcWebView>(R.id.webview_enrollmentlegaldoc_webview).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linearlayout_enrollmentlegaldoc_static).visibility = View.VISIBLE
    }

    /**
     * Shows only the web view and hides the static content and the error frame.
     */
    private fun showWebViews() {
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.GONE
        findViewById<ImcWebView>(R.id.webview_enrollmentlegaldoc_webview).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linearlayout_enrollmentlegaldoc_static).visibility = View.GONE
    }

    private fun showErrorViews() {
        findViewById<LinearLayout>(R.id.llIncludeErrorFrameErrorMessageContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txtvIncludeErrorFrameErrorMessageRefreshHint).visibility = View.GONE
    }

    //endregion


    override fun showError(title: String?, message: String?) {
        // Do nothing, this screen handles errors in a different way.
    }
}
