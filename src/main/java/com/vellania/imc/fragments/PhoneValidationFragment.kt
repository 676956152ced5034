/*
 * Shows the entry screen for the code sent to a phone number, checks that the entry is not blank,
 * and hands it to the presenter for checking. newInstance sets the branding and presenter
 * directly. When the fragment is recreated, onCreate rebuilds branding from its saved JSON, and
 * onCreateView takes the presenter from the host activity along with the saved phone number.
 * onViewCreated applies fonts and then calls showFields. showFields builds the code field into its
 * container and wires up the submit button and the get-another-code row.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationContract
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcPhoneCodeField
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.google.gson.Gson

class PhoneValidationFragment : Fragment(), PhoneVerificationContract.View {
    /**
     * Supplies the theme for the submit button and code field. It is restored in onCreate from the
     * JSON saved under "branding".
     */
    lateinit var mBranding: Branding
    lateinit var baseActivity: PhoneVerificationActivity
    lateinit var mPhoneCodeField: ImcPhoneCodeField
    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter
    private var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only restored state carries branding. On first creation, newInstance must already have
        // set it, or reading it in showFields throws UninitializedPropertyAccessException.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized checks keep saving from throwing when a field was never set. Branding
        // is saved as a Gson JSON string, the form onCreate reads back.
        if (::mBranding.isInitialized) outState.putString("branding", Gson().toJson(mBranding))
        if (::mPhoneVerificationPresenter.isInitialized) outState.putString("phoneNumber", mPhoneVerificationPresenter.mPhoneNumber)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host must be a PhoneVerificationActivity; any other host makes this cast throw
        // ClassCastException.
        baseActivity = activity as PhoneVerificationActivity
        // A recreated fragment takes the host's presenter, and gives it back the phone number the
        // code was sent to.
        savedInstanceState?.let { state ->
            mPhoneVerificationPresenter = baseActivity.mPhoneVerificationPresenter
            state.getString("phoneNumber")?.let { mPhoneVerificationPresenter.mPhoneNumber = it }
        }
        return inflater.inflate(R.layout.fragment_phone_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls make these lines do nothing when the host has no action bar.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
        requireView().findViewById<TextView>(R.id.txtvPhoneValidationTitle).typeface =
            FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneValidationAnotherCode).typeface =
            FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneValidationSubTitle).typeface =
            FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneValidationCode).typeface =
            FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvNoGoBack).typeface =
            FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvYesDelete).typeface =
            FontFamilySettings.clearTypeFace()
        // Runs last, once the view exists, because showFields finds every widget through
        // requireView.
        showFields()
    }


    override fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * Answers from isAdded, so showFields does nothing while the fragment is not attached to an
     * activity.
     */
    override fun isActive(): Boolean = isAdded

    override fun showFields() {
        if (isActive()) {
            // The stored number is formatted with US as the default region, so a number such as
            // 5551234567 is shown as (555) 123-4567.
            requireView().findViewById<TextView>(R.id.txtvPhoneValidationSubTitle).text =
                getString(
                    R.string.otp_text_code_subtitle,
                    PhoneNumberUtils.formatNumber(mPhoneVerificationPresenter.mPhoneNumber, "US")
                )
            // Each call builds a new field and stores it. The click listener reads this property
            // when it runs, so it always uses the latest field.
            mPhoneCodeField = addPhoneCodeField()
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneValidationCta)
                .configureWithV3Theme(mBranding.theme)
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneValidationCta)
                .setOnClickListener {
                    // Only a valid entry clears the error and sends the entered value to the
                    // presenter. Otherwise the failing constraint's message is shown on the field.
                    mPhoneCodeField.validate().subscribe { validationResult ->
                        if (validationResult.isValid()) {
                            mPhoneCodeField.setErrorMessage(null)
                            mPhoneVerificationPresenter.validateCode(mPhoneCodeField.value)
                        } else {
                            mPhoneCodeField.setErrorMessage(validationResult.errorMessage)
                        }
                    }
                }
            requireView().findViewById<LinearLayout>(R.id.llPhoneValidationGetAnotherCode)
                .setOnClickListener {
                    // Getting another code just leaves this screen through the host's back
                    // handling.
                    activity?.onBackPressed()
                }
        }
    }

    private fun addPhoneCodeField(): ImcPhoneCodeField {
        // Clearing first keeps a repeated showFields from stacking a second code field in the
        // container.
        requireView().findViewById<LinearLayout>(R.id.llPhoneValidationContainer).removeAllViews()
        val mPhoneCodeField = ImcPhoneCodeField(createElementForPhoneCodeField())
        val theme = mBranding.theme
        val codeFieldView = context?.let { mPhoneCodeField.inflateFormView(it, mBranding) }
        // Styling and the Done key are set up only when the branding has a theme. Without one,
        // pressing Done does not submit.
        theme?.let {
            val textView = mPhoneCodeField.getInputEditText()
            theme.fonts.headerLargeReg().applyToText(textView as TextView)
            textView.setTextColor(theme.colors.textColor())
            textView.imeOptions = EditorInfo.IME_ACTION_DONE
            textView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    // Pressing Done goes through the same path as tapping the button, including
                    // validation.
                    requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneValidationCta).performClick()
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs after the click.
                return@setOnEditorActionListener false
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llPhoneValidationContainer).addView(codeFieldView)
        return mPhoneCodeField
    }

    private fun createElementForPhoneCodeField(): EnrollmentElement {
        // The single NotBlank constraint makes an empty entry fail validation with the blank-field
        // message.
        val constraints = ArrayList<EnrollmentConstraint>()
        constraints.add(
            EnrollmentConstraint(
                getString(R.string.otp_blank_field_error),
                null,
                null,
                "NotBlank",
                null,
                0
            )
        )

        // The field is built from this element in addPhoneCodeField, and its constraints are what
        // validate checks.
        return EnrollmentElement(
            "imcTextFieldPhoneValidation",
            getString(R.string.phonevalidation_code),
            null,
            null,
            constraints,
            "security_code"
        )
    }


    companion object{

        /**
         * Both fields are set directly and must be set before the view is created, since
         * showFields reads them; a recreated fragment restores them in onCreate and onCreateView.
         */
        @JvmStatic
        fun newInstance(branding: Branding, phoneVerificationPresenter: PhoneVerificationPresenter):PhoneValidationFragment{
            val phoneValidationFragment = PhoneValidationFragment()
            phoneValidationFragment.mBranding = branding
            phoneValidationFragment.mPhoneVerificationPresenter = phoneVerificationPresenter
            return phoneValidationFragment
        }
    }

}
