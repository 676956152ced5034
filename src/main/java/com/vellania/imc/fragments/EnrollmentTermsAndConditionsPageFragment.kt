/*
 * Shows one enrollment page of legal text with a call-to-action button, choosing between a
 * terms/privacy tab layout and a consent layout with switches based on the elements the presenter
 * supplies. onCreateView scans the presenter's elements for the ids "toc" and "secondary_consent",
 * records flags and titles, and inflates the matching layout. onViewCreated wires the CTA to the
 * presenter and asks it to load the page. The presenter then calls onPageLoaded, which fills the
 * title and CTA, builds either the tab buttons or the switch fields, and turns the CTA on once the
 * toc switch is on and, when present, the secondary switch too.
 */
package com.vellania.imc.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.EnrollmentLegalDocActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ImcEnrollmentData
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentLegalDocView
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.mvp.viewcontracts.EnrollmentTermsAndConditionsView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcCompactSwitchField
import com.vellania.imc.utils.InternalLinkMovementMethod
import com.vellania.imc.widgets.LegalDocButton
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentPrivacy
import com.fentara.dto.EnrollmentTerms
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType

/**
 * Implements three view contracts so one presenter can drive page loading, legal-document
 * callbacks and consent callbacks through this single instance.
 */
class EnrollmentTermsAndConditionsPageFragment : Fragment(), EnrollmentPageView,
    EnrollmentTermsAndConditionsView,  EnrollmentLegalDocView{

    /**
     * Set by newInstance, then replaced on every onCreateView with the hosting activity's
     * presenter; that activity must implement EnrollmentPagePresenterProvider or the cast throws.
     */
    lateinit var enrollmentPagePresenter: EnrollmentPagePresenter
    lateinit var elements: List<EnrollmentElement>
    /**
     * Raw HTML titles of the matching elements; each is read only when its has-flag is true,
     * because an unassigned lateinit throws on read.
     */
    private lateinit var secondaryConsent: String
    private lateinit var tocText: String
    /**
     * Bound in onPageLoaded from page.fields; the switch listeners read value from these field
     * models, not from the inflated views.
     */
    private lateinit var secondaryConsentField: ImcCompactSwitchField
    private lateinit var tocField: ImcCompactSwitchField
    /**
     * Set to true in onCreateView and never reset to false, so each records whether its id
     * appeared in elements.
     */
    private var hasSecondaryConsent: Boolean = false
    private var hasTOC: Boolean = false


    companion object {
        /**
         * Intent extra key under which getLaunchIntent stores the target string.
         */
        private const val KEY_TARGET: String =
            "com.vellania.imc.fragments.EnrollmentTermsAndConditionsPageFragment.KEY_TARGET"


        /**
         * The presenter given here is overwritten in onCreateView by the activity's presenter.
         */
        fun newInstance(enrollmentPagePresenter: EnrollmentPagePresenter): EnrollmentTermsAndConditionsPageFragment {
            val fragment =
                EnrollmentTermsAndConditionsPageFragment()
            fragment.enrollmentPagePresenter = enrollmentPagePresenter
            return fragment
        }

        fun getLaunchIntent(context: Context, target: String): Intent {
            val intent = Intent(
                context,
                EnrollmentTermsAndConditionsPageFragment::class.java
            )
            intent.putExtra(KEY_TARGET, target)
            return intent
        }

        fun getPageTitle(src: String?, context: Context): String? {
            var dst = src
            // The brackets are escaped so they match literally rather than as a character class.
            val regex = Regex("\\[\\[@partner\\]\\]")
            if (dst != null && regex.containsMatchIn(dst)) {
                dst = regex.replace(dst, context.getString(R.string.app_name))
            }
            return dst
        }
    }

    /**
     * Cached by loadInternal so the tab buttons can swap text without going back to the presenter;
     * either may be null.
     */
    var terms: EnrollmentTerms? = null
    var privacy: EnrollmentPrivacy? = null
    /**
     * switchEnabled follows the toc switch and secondSwitchEnabled the secondary consent switch;
     * both start false, so the CTA starts disabled.
     */
    var switchEnabled: Boolean = false
    var secondSwitchEnabled: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
            enrollmentPagePresenter =
                (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()

        elements = enrollmentPagePresenter.elements as List<EnrollmentElement>
        // Ids must match exactly; if an id appears more than once, the last element's title wins.
        for(element in elements){
            if(element.id == "secondary_consent") {
                hasSecondaryConsent = true
                // A null title makes this cast throw.
                secondaryConsent = element.title as String
            }
            else if(element.id == "toc") {
                hasTOC = true
                tocText = element.title as String
            }
        }

        // Neither id present gives the tnc layout with tab buttons; either id present gives the
        // consent layout. Example: elements holding only "secondary_consent" still get the consent
        // layout.
        val view = if(!hasTOC && !hasSecondaryConsent) inflater.inflate(
                R.layout.fragment_enrollment_tnc_page,
                container,
                false
            ) else inflater.inflate(
            R.layout.fragment_enrollment_consent_page,
            container,
            false
        )

            // The fragment's own view is not set yet, so the typefaces go on the inflated layout
            view.findViewById<TextView>(R.id.enrollment_consent_page_title)?.typeface =
                FontFamilySettings.clearTypeFace()

            // The ?. skips any of these ids that the chosen layout lacks.
            view.findViewById<TextView>(R.id.enrollment_primary_legal_body_text)?.typeface =
                FontFamilySettings.clearTypeFace()

            view.findViewById<TextView>(R.id.enrollment_secondary_legal_body_text)?.typeface =
                FontFamilySettings.clearTypeFace()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this lets the presenter tell which page's CTA was pressed.
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
            .setOnClickListener {
                enrollmentPagePresenter.ctaClickedOnView(this)
            }

        // Called only once the view exists, because every presenter callback below uses
        // requireView.
        enrollmentPagePresenter.loadPageForView(this)
    }

    /**
     * Replaces the primary body with the rendered HTML; null content sets null text, which leaves
     * the TextView empty.
     */
    override fun onTermsLoaded(terms: ImcEnrollmentData.Terms) {
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            terms.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        )
    }

    override fun onPrivacyLoaded(privacy: ImcEnrollmentData.Privacy) {
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            privacy.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        )
    }

    /**
     * Returns the fragment's view, which is null before onCreateView and after the view is
     * destroyed.
     */
    override fun getErrorView(): View? {
        return view
    }

    override fun getPageType(): PageType? {
        return PageType.TERMS_AND_CONDITIONS
    }

    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        // Runs first so privacy text is the default body and terms and privacy are cached before
        // any tab click.
        loadInternal()
        requireView().findViewById<TextView>(R.id.enrollment_consent_page_title).applyTitleTheme(
            branding.theme
        )

        // Skips setting the title when the fragment is no longer attached to a context.
        if (context != null) {
            requireView()
                .findViewById<TextView>(R.id.enrollment_consent_page_title).text =
                getPageTitle(page.title, requireContext())
        }

        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
            .setText(page.cta)


        // Only the tnc layout takes this branch: two weighted buttons act as tabs over the single
        // primary body text.
        if(!hasSecondaryConsent && !hasTOC) {
            val termsView = LegalDocButton(requireContext())
            val privacyView = LegalDocButton(requireContext())

            termsView.button.text = getString(R.string.terms)
            termsView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                6f
            )
            termsView.accent = branding.buttons.primary.bgColor()

            privacyView.button.text = getString(R.string.privacy)
            privacyView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                6f
            )
            privacyView.accent = branding.buttons.primary.bgColor()

            termsView.button.text = getString(R.string.terms)
            termsView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                6f
            )
            termsView.accent = branding.buttons.success.bgColor()

            privacyView.button.text = getString(R.string.privacy)
            privacyView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                6f
            )
            privacyView.accent = branding.buttons.success.bgColor()


            // The container is made visible before the two tabs are added to it.
            requireView().findViewById<LinearLayout>(R.id.enrollmenttncpage_button_container).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.enrollmenttncpage_button_container)
                .addView(termsView)
            requireView().findViewById<LinearLayout>(R.id.enrollmenttncpage_button_container)
                .addView(privacyView)

            // Each tab shows its document and selects itself while deselecting the other, so only
            // one tab looks selected at a time.
            termsView.button.setOnClickListener {
                displayTerms()
                privacyView.deselect()
                termsView.select()
            }

            privacyView.button.setOnClickListener {
                displayPrivacy()
                termsView.deselect()
                privacyView.select()
            }
        }
        // This runs only with a "toc" element in elements, because tocText is assigned only in the loop in
        // onCreateView.
        if (hasTOC)
            displayTOCText()

        if (hasSecondaryConsent)
            displaySecondaryConsent()

        // Requires both flags even when no secondary consent exists, so with no secondary element
        // the CTA starts disabled until the toc switch is flipped on.
        if(switchEnabled && secondSwitchEnabled) {
            requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                .configureWithV3ThemeAndState(branding.theme, true)
        } else {
            requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                .configureWithV3ThemeAndState(branding.theme, false)
        }

        if(context != null) {
        // first throws NoSuchElementException when no field has id "toc", and the cast throws if
        // that field is not an ImcCompactSwitchField.
        tocField = page.fields.first { it.id == "toc" } as ImcCompactSwitchField
            // The local tocField shadows the property and holds the inflated view; the property
            // keeps the field model the listener reads.
            val tocField = tocField.inflateFormView(context!!, branding)
        requireView().findViewById<LinearLayout>(R.id.primary_enrollment_switch_container).addView(tocField)

            if (hasSecondaryConsent) {
                secondaryConsentField = page.fields.first { it.id == "secondary_consent" } as ImcCompactSwitchField
                val secondaryConsentField =
                    secondaryConsentField.inflateFormView(requireContext(), branding)
                requireView().findViewById<LinearLayout>(R.id.secondary_enrollment_switch_container)
                    .addView(secondaryConsentField)
            }
        }


        // Turning toc on enables the CTA only if there is no secondary consent or it is already
        // on. Example: with secondary present and off, toc on keeps the CTA disabled until the
        // secondary switch also turns on. Turning toc off always disables it.
        tocField.setOnSwitchFlippedListener {
            if(tocField.value) {
                switchEnabled = true
                if(!hasSecondaryConsent || secondSwitchEnabled) {
                    requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                        .configureWithV3ThemeAndState(branding.theme, true)
                }

                // page.validate runs only when a switch turns on, not when it turns off.
                page.validate()
            } else {
                switchEnabled = false
                requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                    .configureWithV3ThemeAndState(branding.theme, false)
            }
        }

        if(hasSecondaryConsent) {
            // Mirrors the toc listener: on enables the CTA only if toc is already on, and off
            // always disables it.
            secondaryConsentField.setOnSwitchFlippedListener {
                if (secondaryConsentField.value) {
                    secondSwitchEnabled = true
                    if (switchEnabled) {
                        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                            .configureWithV3ThemeAndState(branding.theme, true)
                    }
                    page.validate()
                } else {
                    secondSwitchEnabled = false
                    requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta)
                        .configureWithV3ThemeAndState(branding.theme, false)
                }
            }
        }
    }

    /**
     * The remaining callbacks are required by the view contracts and have no effect on this page.
     */
    override fun showError(title: String?, message: String?) {
        // no-op
    }

    override fun loadStarted() {
        // no-op
    }

    override fun loadEnded() {
        // no-op
    }

    override fun onLoadError(throwable: Throwable) {
        // no-op
    }

    override fun onLoadedBranding(branding: Branding) {
        // no-op
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        // no-op
    }

    /**
     * Pulls terms and privacy from the presenter and shows privacy first; a null privacy or null
     * content leaves the body empty.
     */
    private fun loadInternal() {
        terms = enrollmentPagePresenter.terms
        privacy = enrollmentPagePresenter.privacy

        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            privacy?.content?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        )
    }

    /**
     * Renders the cached terms; it shows nothing if loadInternal has not run or the terms have no
     * content.
     */
    private fun displayTerms(){
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            terms?.content?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        )
    }

    private fun displayPrivacy(){
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            privacy?.content?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        )
    }

    /**
     * Renders the secondary consent HTML and routes link taps to EnrollmentLegalDocActivity with
     * the tapped URL; returning true marks the tap as handled.
     */
    private fun displaySecondaryConsent(){
        requireView().findViewById<TextView>(R.id.enrollment_secondary_legal_body_text).setText(
            HtmlCompat.fromHtml(secondaryConsent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        )
        requireView().findViewById<TextView>(R.id.enrollment_secondary_legal_body_text).movementMethod =
            InternalLinkMovementMethod(object :
                InternalLinkMovementMethod.OnLinkClickedListener {
                override fun onLinkClicked(url: String): Boolean {
                    startActivity(EnrollmentLegalDocActivity.getLaunchIntent(context!!, url))
                    return true
                }
            }).getInstance()
    }

    /**
     * Replaces whatever loadInternal put in the primary body with the toc title's HTML, and opens
     * tapped links in EnrollmentLegalDocActivity.
     */
    private fun displayTOCText(){
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).setText(
            HtmlCompat.fromHtml(tocText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        )
        requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text).movementMethod =
            InternalLinkMovementMethod(object :
                InternalLinkMovementMethod.OnLinkClickedListener {
                override fun onLinkClicked(url: String): Boolean {
                    startActivity(EnrollmentLegalDocActivity.getLaunchIntent(context!!, url))
                    return true
                }
            })
    }
    /**
     * For each anchor in tocText, takes the href, builds a new link with a fixed host prefix plus
     * a query and the smart_banner_false string, and substitutes it into tocText, which it also
     * updates in place. Example: <a href="/terms" target="_blank">T</a> yields link "/terms".
     */
    private fun formatTocLinks(): String {
        val regex = "<a href=\"(.*?)\"(.*?)>(.*?)</a>".toRegex()
        val matchResultList = regex.findAll(tocText)
        for(result in matchResultList){
            // The 9 is the length of <a href=", so the substring starts at the first href
            // character; the anchor must contain " target, or indexOf returns -1 and substring
            // throws.
            var link = result.value.substring(result.value.indexOf("<a href=\"")+9, result.value.indexOf("\" target"))
            var newLink = "https://member.partner.example"+link+"?rtn=90000166"+resources.getString(
                R.string.smart_banner_false)
            // replace swaps every occurrence of the href text in the whole string, not only inside
            // this anchor.
            tocText = tocText.replace(link, newLink)
        }
        return tocText
    }

    /**
     * Same rewrite as formatTocLinks, applied to secondaryConsent and stored back into it.
     */
    private fun formatSecondaryConsentLinks(): String{
        val regex = "<a href=\"(.*?)\"(.*?)>(.*?)</a>".toRegex()
        val matchResultList = regex.findAll(secondaryConsent)
        for(result in matchResultList){
            var link = result.value.substring(result.value.indexOf("<a href=\"")+9, result.value.indexOf("\" target"))
            var newLink = "https://member.partner.example"+link+"?rtn=90000166"+resources.getString(R.string.smart_banner_false)
            secondaryConsent = secondaryConsent.replace(link, newLink)
        }
        return secondaryConsent
    }

}
