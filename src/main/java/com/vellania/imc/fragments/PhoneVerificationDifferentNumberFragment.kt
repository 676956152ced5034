/*
 * Shows the screen inside PhoneVerificationActivity where the user enters a different phone number
 * to verify. newInstance supplies the branding, presenter and phone list, and these must be set
 * before the view is built. onCreateView captures the host activity, and onViewCreated styles the
 * text and calls showFields, which builds one phone field in the container. Typing toggles the
 * call-to-action button through inputValidationCheck. Pressing the button validates the field
 * asynchronously and passes a valid number to the presenter's getPhoneProfile, while a remind-me
 * link opens a dialog that can defer verification.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationContract
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcPhoneNumberField
import com.vellania.imc.utils.ext.setDebouncedClickListener
import com.vellania.imc.widgets.PhoneVerificationRmlDialog
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.BaseFormField
import com.zalmeto.internal.services.authentication.models.UserPhone
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_phone_verification_different_number.*

class PhoneVerificationDifferentNumberFragment : Fragment(),
    PhoneVerificationContract.View {
    private var isActive = false

    // Assigned in onCreateView by casting the host, so hosting this fragment in any other activity
    // throws ClassCastException there.
    lateinit var baseActivity: PhoneVerificationActivity
    // Set only by newInstance; if onViewCreated reads it before that assignment, it throws
    // UninitializedPropertyAccessException.
    lateinit var mUserPhones: List<UserPhone>
    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter
    lateinit var mBranding: Branding

    private var hasOnePhoneNumber: Boolean = false
    private var hasTwoPhoneNumbers: Boolean = false
    private var hasThreeOrMorePhoneNumbers: Boolean = false
    lateinit var mPhoneNumberField: ImcPhoneNumberField

    // Answers from the fragment's attachment state (isAdded), so showFields sets texts, button
    // state and listeners only while the fragment is added to an activity.
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PhoneVerificationDifferentNumberFragment.
         */

        @JvmStatic
        fun newInstance(
            branding: Branding,
            phoneVerificationPresenter: PhoneVerificationPresenter,
            userPhones: List<UserPhone>,
        ):
                PhoneVerificationDifferentNumberFragment {
            val fragment = PhoneVerificationDifferentNumberFragment()
            fragment.mBranding = branding
            fragment.mPhoneVerificationPresenter = phoneVerificationPresenter
            // sortedByDescending returns a new list with entries of the highest primary value
            // first, leaving the caller's list in its own order.
            fragment.mUserPhones = userPhones.sortedByDescending { it.primary }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only for exactly one phone whose verified value is the string "N"; a single phone
        // with any other value leaves it false.
        hasOnePhoneNumber = mUserPhones.size == 1 && mUserPhones[0].verified == "N"
        hasTwoPhoneNumbers = mUserPhones.size == 2
        hasThreeOrMorePhoneNumbers = mUserPhones.size > 2
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
        txtvPhoneVerificationDifferentNumberDetail.typeface = FontFamilySettings.clearTypeFace()
        txtvPhoneVerificationDifferentNumberRemindMe.typeface =
            FontFamilySettings.clearTypeFace()
        txtvPhoneVerificationDifferentNumberSubTitle.typeface =
            FontFamilySettings.clearTypeFace()
        txtvPhoneVerificationDifferentNumberTitle.typeface = FontFamilySettings.clearTypeFace()

        showFields()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before onViewCreated, so baseActivity is ready when the action bar is configured
        // there.
        baseActivity = activity as PhoneVerificationActivity
        return inflater.inflate(R.layout.fragment_phone_verification_different_number, container, false)
    }

    override fun showFields() {
        // Header texts, button state and click handlers are set only while added; the phone field
        // below is rebuilt either way.
        if (isActive()) {
            llPhoneVerificationDifferentNumberContainer.visibility = View.VISIBLE
            txtvPhoneVerificationDifferentNumberSubTitle.text =
                resources.getString(R.string.add_phone_title)
            txtvPhoneVerificationDifferentNumberDetail.text =
                resources.getString(R.string.add_phone_subtitle)
            llPhoneVerificationDifferentPhoneNumberField.visibility = View.VISIBLE
            // Starts disabled; inputValidationCheck enables it once the field holds any text.
            imcpbPhoneVerificationDifferentNumberCta.isEnabled = false
            imcpbPhoneVerificationDifferentNumberCta.configureWithV3Theme(mBranding.theme)
            imcpbPhoneVerificationDifferentNumberCta.setDebouncedClickListener { callToAction() }
            txtvPhoneVerificationDifferentNumberRemindMe.setOnClickListener {
                openPhoneVerificationRmlDialog()
            }
        }

        mPhoneNumberField = addPhoneNumberField()
        mPhoneNumberField.onChangeFunction = fun() {
            inputValidationCheck()
        }
    }

    private fun addPhoneNumberField(): ImcPhoneNumberField {
        // Clearing first means repeated showFields calls replace the field instead of stacking
        // copies.
        llPhoneVerificationDifferentNumberContainer.removeAllViews()

        val phoneNumberField = ImcPhoneNumberField(createElementForPhoneNumberField())
        val theme = mBranding.theme

        val phoneNumberFieldView = context?.let { phoneNumberField.inflateFormView(it, mBranding) }

        // With no theme the field keeps its default font, text colour and IME action.
        theme?.let {
            phoneNumberField.inputEditText.apply {
                theme.fonts.headerLargeReg().applyToText(this)
                setTextColor(theme.colors.textColor())
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
        llPhoneVerificationDifferentNumberContainer.addView(phoneNumberFieldView)
        return phoneNumberField
    }

    private fun openPhoneVerificationRmlDialog() {
        context?.let {
            PhoneVerificationRmlDialog(it, mBranding).apply {
                // The remind-me view is looked up after show(), once the dialog's content exists,
                // and nothing is wired if it is absent; tapping it defers verification through the
                // presenter and cancels the dialog.
                show()
                findViewById<TextView>(R.id.txtvPhoneVerificationRmlRemindMe)?.setOnClickListener {
                    mPhoneVerificationPresenter.deferPhoneVerification()
                    cancel()
                }
            }
        }
    }

    private fun createElementForPhoneNumberField(): EnrollmentElement {
        val constraints = mutableListOf<EnrollmentConstraint>()
        // A single Length constraint, with both numeric arguments set to 10 and its message from
        // profile_phone_length_validator; validate() in callToAction checks the entered value
        // against it.
        constraints.add(
            EnrollmentConstraint(
                getString(R.string.profile_phone_length_validator),
                null,
                null,
                "Length",
                10,
                10
            )
        )
        return EnrollmentElement(
            "imcpnfPhoneVerification",
            getString(R.string.phone_field_placeholder),
            null,
            null,
            constraints,
            "phone"
        )
    }

    private fun callToAction() {
        val validationResultSingle: Single<BaseFormField.ValidationResult> =
            mPhoneNumberField.validate()
        // A valid result clears any shown error before asking the presenter for the phone profile;
        // an invalid one puts the validator's message on the field.
        validationResultSingle.subscribe { result ->
            if (result.isValid) {
                mPhoneNumberField.errorMessage = null
                mPhoneVerificationPresenter.getPhoneProfile(mPhoneNumberField.value)
            } else {
                mPhoneNumberField.errorMessage = result.errorMessage
            }
        }
    }

    private fun inputValidationCheck() {
        // Enabled for any non-empty value, e.g. "55"; length is checked only later, when the
        // button runs validate().
        imcpbPhoneVerificationDifferentNumberCta.isEnabled =
            !(mPhoneNumberField.value.isNullOrEmpty())

        // The theme is re-applied only on enabling, so a disabled button keeps whatever styling it
        // already had.
        if (imcpbPhoneVerificationDifferentNumberCta.isEnabled) {
            imcpbPhoneVerificationDifferentNumberCta.configureWithV3Theme(mBranding.theme)
        }
    }
}
