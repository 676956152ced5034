/*
 * Shows the enrollment step that asks for a promo code, checks it on the device and passes a valid
 * code to the presenter. newInstance sets the page, presenter and branding in memory. On
 * recreation, onSaveInstanceState and onCreate carry the page and branding through the bundle as
 * Gson JSON, and onCreateView takes the presenter from the host PrepayActivity. onViewCreated
 * registers this fragment with the presenter before onResume calls start, and the presenter then
 * works through the contract callbacks. showFields builds the input field and the button handler,
 * and showPromoCodeActivity opens PromoCodeActivity with the server response.
 */
package com.vellania.imc.fragments

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.activities.PromoCodeActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.Page
import com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPinEntryContract
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.TextInputFormField
import com.google.gson.Gson
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse

class EnrollmentPinEntryFragment : Fragment(), EnrollmentPinEntryContract.View {

    private var isActive = false
    /**
     * Set by newInstance; a fragment recreated by the system restores the page and branding in
     * onCreate and takes the host's presenter in onCreateView.
     */
    lateinit var mPresenter: EnrollmentPinEntryPresenter
    /**
     * Supplies the first carousel item's title and description, the footer text and the first CTA
     * label. It must be set before showFields runs.
     */
    lateinit var mPage: Page
    /**
     * Optional; when null, showFields and addTextInputField skip all theming of the button and the
     * input.
     */
    var mBranding: Branding? = null

    override fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Reports whether the fragment is added to an activity, which showFields checks before it
     * touches any views.
     */
    override fun isActive(): Boolean {
        return this.isAdded
    }

    companion object {
        /**
         * The values are assigned to fields rather than to fragment arguments, so after recreation
         * only the page and branding come back, through the saved-state bundle.
         */
        fun newInstance(
            page: Page,
            presenter: EnrollmentPinEntryPresenter,
            branding: Branding?
        ): EnrollmentPinEntryFragment {
            val fragment = EnrollmentPinEntryFragment()
            fragment.mPage = page
            fragment.mPresenter = presenter
            fragment.mBranding = branding
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null and the values from newInstance stay. A missing key
        // leaves its field as it was, so mPage stays unset and mBranding stays null.
        savedInstanceState?.let { state ->
            state.getString("page")?.let { mPage = Gson().fromJson(it, Page::class.java) }
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized guard avoids an UninitializedPropertyAccessException when no page was
        // set. A null branding writes no key, so it is restored as null.
        if (::mPage.isInitialized) outState.putString("page", Gson().toJson(mPage))
        mBranding?.let { outState.putString("branding", Gson().toJson(it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated fragment takes the host's presenter.
        savedInstanceState?.let { mPresenter = (activity as PrepayActivity).mEnrollmentPinEntryPresenter }
        return inflater.inflate(R.layout.fragment_enrollment_pin_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tbEnrollmentPinEntryTitle).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryDesc).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryFooterDesc).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryTitle).typeface = FontFamilySettings.boldTypeFace()
        // Runs before onResume in the fragment lifecycle, so the presenter already has this view
        // when start is called.
        mPresenter.setView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so showFields may run more than once; addTextInputField empties
        // the container first so fields don't pile up.
        mPresenter.start()
    }

    override fun showFields() {
        // Ignore this method if the fragment is not active.
        if (!isActive()) {
            return
        }
        // Loading page fragment
        val carouselItem = mPage.carousel.first()
        // The carousel and the CTA list must not be empty, because first() throws
        // NoSuchElementException on an empty list.
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryTitle).text = carouselItem.title
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryDesc).text = carouselItem.description
        requireView().findViewById<TextView>(R.id.txtvEnrollmentPinEntryFooterDesc).text = mPage.footer.description

        // The click listener reads this property at click time, so after showFields runs again it
        // checks the newest field.
        textInputField = addTextInputField()
        mBranding?.theme?.let { requireView().findViewById<ImcProgressButton>(R.id.enrollmentPinEntryProgressButton).configureWithV3Theme(it) }
        requireView().findViewById<ImcProgressButton>(R.id.enrollmentPinEntryProgressButton).setText(mPage.ctas.first().label)
        requireView().findViewById<ImcProgressButton>(R.id.enrollmentPinEntryProgressButton).setOnClickListener {
            // Clears any earlier error first, so at most one message shows. Then "" gives
            // promo_required, "AB-12" gives alphanumeric, and "AB12" goes to the presenter. The
            // regex allows only ASCII letters and digits, so "Ä1" fails.
            refreshErrorView(null, textInputField.inputEditText, textInputField.errorTextView, textInputField.tooltipView)
            if (textInputField.value.isNullOrEmpty()) {
                refreshErrorView(getString(R.string.promo_required), textInputField.inputEditText, textInputField.errorTextView, textInputField.tooltipView)
            } else if (!textInputField.value.matches("^[a-zA-Z0-9]+\$".toRegex())) {
                refreshErrorView(getString(R.string.alphanumeric), textInputField.inputEditText, textInputField.errorTextView, textInputField.tooltipView)
            } else {
                mPresenter.checkPromoCode(textInputField.value)
            }
        }
        val toolbar = requireView().findViewById<Toolbar>(R.id.tbEnrollmentPinEntry)
        // The tint is skipped when the toolbar has no navigation icon.
        toolbar.navigationIcon?.setTint((toolbar.resources.getColor(R.color.black_opaque, null)))
        toolbar.setNavigationOnClickListener() {
            activity?.onBackPressed()
        }
    }

    /**
     * Delegated to the host, so the host must be a PrepayActivity or the cast throws
     * ClassCastException.
     */
    override fun offlineError() {
        (activity as PrepayActivity).offlineError()
    }

    /*
      ---------------- Custom Fields Methods---------------------------------------------
    */
    lateinit var textInputField: TextInputFormField

    /**
     * Handles error highlighting and messaging in the form entry fields
     *
     * @param message validation error message returned. Null to erase error message
     */
    private fun refreshErrorView(message: String?, inputEditText: EditText, errorTextView: TextView, tooltipView: TextView) {
        // A null, empty or whitespace-only message clears the error and shows the tooltip again.
        if (message?.isBlank() == true || message == null) {
            // A blank or null message restores the normal background and swaps the error text for
            // the tooltip.
            inputEditText.setBackgroundResource(R.drawable.round_input_layout)
            errorTextView.visibility = View.GONE
            tooltipView.visibility = View.VISIBLE
        } else {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
            // With PorterDuff DST the filter keeps the drawable's own pixels, so the error look
            // comes from round_input_layout_error. The filter is skipped when the fragment has no
            // context.
            context?.let {
                inputEditText.background.setColorFilter(
                    ContextCompat.getColor(it, R.color.error_red),
                    PorterDuff.Mode.DST
                )
            }
            errorTextView.text = message
            errorTextView.visibility = View.VISIBLE
            tooltipView.visibility = View.GONE
        }
    }

    override fun showPromoCodeActivity(response: PromoCodeResponse) {
        // Does nothing when the fragment is detached. The response travels under the extra key
        // "PromoCodeActivity".
        activity?.let {
            val intent = Intent(it, PromoCodeActivity::class.java)
            intent.putExtra("PromoCodeActivity", response)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Passing a null options bundle behaves like the plain startActivity call in the
                // other branch.
                it.startActivity(intent, null)
            } else {
                it.startActivity(intent)
            }
        }
    }

    private fun addTextInputField(): TextInputFormField {
        // Old views are removed so each call leaves exactly one input field in the container.
        val containerForPage = requireView().findViewById<LinearLayout>(R.id.llEnrollmentPinEntryContainer)
        containerForPage.removeAllViews()

        val formField = TextInputFormField(
            element = EnrollmentElement(
                "PromoCode",
                getString(R.string.enter_code),
                null,
                null,
                null,
                "promocode"
            )
        )
        // The form view is inflated with the optional branding. The theme font and text color are
        // then applied to the input text.
        val formView = context?.let { formField.inflateFormView(it, mBranding) }
        val theme = mBranding?.theme
        theme?.let {
            formField.inputEditText.run {
                theme.fonts.headerLargeReg().applyToText(this)
                setTextColor(theme.colors.textColor())
            }
        }
        containerForPage.addView(formView)
        return formField
    }

    override fun loadStarted() {
        // Puts the submit button into its loading state, and loadEnded takes it back out.
        requireView().findViewById<ImcProgressButton>(R.id.enrollmentPinEntryProgressButton).setLoading(true)
    }

    override fun loadEnded() {
        requireView().findViewById<ImcProgressButton>(R.id.enrollmentPinEntryProgressButton).setLoading(false)
    }

    override fun showError(title: String?, message: String?) {
        // The title is ignored. A null or blank message clears the error. This needs
        // textInputField, which only showFields sets, and fails with
        // UninitializedPropertyAccessException before that.
        refreshErrorView(
            message, textInputField.inputEditText, textInputField.errorTextView,
            textInputField.tooltipView
        )
    }

    /**
     * Branding callbacks are no-ops here, because branding arrives through newInstance or the
     * saved state.
     */
    override fun onLoadedBranding(branding: Branding) {}

    override fun onBrandingLoadError(throwable: Throwable?) = Unit

    override fun getErrorView(): View? {
        // Returns the activity's root content view, or null when the fragment is detached.
        return activity?.findViewById<View>(android.R.id.content)
    }
}
