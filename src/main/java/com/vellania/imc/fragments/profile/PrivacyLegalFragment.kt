/*
 * Shows either a privacy policy or a terms document, with a toolbar styled from the branding
 * colors. The caller passes the data in through assignPrivacy, assignTerms and setBranding before
 * the view is created. onSaveInstanceState writes each value that is set as a Gson JSON string
 * under the keys "branding", "privacy" and "terms", and onCreate reads them back when the fragment
 * is recreated. onViewCreated sets the fonts, fills the title, subtitle and HTML content from the
 * policy if one is set, and otherwise from the terms. It then colors the toolbar and sets its
 * navigation button to remove the fragment.
 */
package com.vellania.imc.fragments.profile

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.viewcontracts.profile.PrivacyLegalFragmentContract
import com.vellania.imc.utils.FontFamilySettings
import com.google.gson.Gson
import com.zalmeto.internal.services.partnerinformation.models.PrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.models.TermsUnwrapper

class PrivacyLegalFragment : Fragment(), PrivacyLegalFragmentContract.View {

    /**
     * Must be set through setBranding before the view is created, or restored from the saved
     * instance state when the fragment is recreated, because onViewCreated reads it without a
     * check.
     */
    private lateinit var mBranding: Branding

    /**
     * Takes precedence over terms in onViewCreated. If both are null, the text views keep their
     * layout contents and the toolbar title is not set, but the branding colors are still applied.
     */
    var privacy : PrivacyPolicy? = null
    /**
     * Displayed only when privacy is null.
     */
    internal var terms : TermsUnwrapper? = null

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }

    override fun getErrorView(): View {
        TODO("Not yet implemented")
    }

    override fun onLoadedBranding(branding: Branding) {
        TODO("Not yet implemented")
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        TODO("Not yet implemented")
    }

    /**
     * The views are filled only in onViewCreated, so a value assigned after the view exists is not
     * shown until the view is created again.
     */
    fun assignPrivacy(policy : PrivacyPolicy){
        privacy = policy
    }

    internal fun assignTerms(unwrapper : TermsUnwrapper){
        terms = unwrapper
    }

    fun setBranding(branding: Branding){
        mBranding = branding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is restored only if its key is present, so a key that is absent leaves that
        // field as it was.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
            state.getString("privacy")?.let { privacy = Gson().fromJson(it, PrivacyPolicy::class.java) }
            state.getString("terms")?.let { terms = Gson().fromJson(it, TermsUnwrapper::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check lets the state be saved even if setBranding was never called,
        // because reading an unset lateinit property throws.
        if (::mBranding.isInitialized) outState.putString("branding", Gson().toJson(mBranding))
        privacy?.let { outState.putString("privacy", Gson().toJson(it)) }
        terms?.let { outState.putString("terms", Gson().toJson(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_privacy_legal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fonts are applied whichever document ends up being shown.
        view.findViewById<TextView>(R.id.txtv_document_content).typeface = FontFamilySettings.clearTypeFace()
        view.findViewById<TextView>(R.id.txtv_document_subtitle).typeface = FontFamilySettings.clearTypeFace()
        view.findViewById<TextView>(R.id.txtv_document_title).typeface = FontFamilySettings.boldTypeFace()

        // The block ends in an assignment, so let returns Unit rather than null, and the terms
        // branch after ?: runs only when privacy itself is null.
        privacy?.let {
            requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment).setTitle(resources.getString(R.string.privacy))
            requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment).setTitleTextColor(mBranding.theme.colors.headerFont())

            view.findViewById<TextView>(R.id.txtv_document_title).text = it.title
            view.findViewById<TextView>(R.id.txtv_document_subtitle).text = it.subtitle
            // FROM_HTML_MODE_LEGACY parses the HTML into styled text, including link spans.
            view.findViewById<TextView>(R.id.txtv_document_content).text = Html.fromHtml(it.content, Html.FROM_HTML_MODE_LEGACY)
            // Without LinkMovementMethod, links in the parsed text would still be drawn but would
            // not respond to taps.
            requireView().findViewById<TextView>(R.id.txtv_document_content).movementMethod = LinkMovementMethod.getInstance()
        } ?: terms?.let {
            requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment).setTitle(resources.getString(R.string.terms))
            requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment).setTitleTextColor(mBranding.theme.colors.headerFont())

            view.findViewById<TextView>(R.id.txtv_document_title).text = it.title
            // The terms model names this property subTitle, not subtitle.
            view.findViewById<TextView>(R.id.txtv_document_subtitle).text = it.subTitle
            view.findViewById<TextView>(R.id.txtv_document_content).text = Html.fromHtml(it.content, Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.txtv_document_content).movementMethod = LinkMovementMethod.getInstance()
        }

        // branding the title bar
        with(requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment)) {
            // primaryColor fills the bar, and headerFont is used for both the title text and the
            // navigation icon, so the two match.
            background = ColorDrawable(mBranding.theme.colors.primaryColor())
            // If the toolbar has no navigation icon, the tint step is skipped.
            navigationIcon?.setTint(mBranding.theme.colors.headerFont())
        }

        // close button click
        requireView().findViewById<Toolbar>(R.id.tbPrivacyLegalFragment).setNavigationOnClickListener {
            // If the fragment is not attached, fragmentManager is null and the click does nothing.
            // commit() schedules the removal rather than running it at once.
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }

    }

}
