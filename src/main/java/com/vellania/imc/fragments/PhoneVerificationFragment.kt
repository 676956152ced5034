/*
 * Shows a phone verification screen and chooses one of three layouts from the user's saved phones:
 * one unverified phone to confirm, a popup list to pick from when there are two or more, or an
 * entry field for a new number. The companion newInstance sets the branding, presenter, sorted
 * phones and action type, and these must be set before the view is created. onViewCreated derives
 * the phone-count flags from the phone list and then calls showFields, which builds the widgets
 * and wires the buttons. callToAction reads the same flags to decide which number to pass to the
 * presenter's getPhoneProfile. The remind-me link opens a dialog that can put verification off
 * through the presenter.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationContract
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcListPopupFormField
import com.vellania.imc.utils.ImcPhoneNumberField
import com.vellania.imc.utils.ext.setDebouncedClickListener
import com.vellania.imc.widgets.PhoneVerificationRmlDialog
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.zalmeto.internal.services.authentication.models.UserPhone

class PhoneVerificationFragment : Fragment(), PhoneVerificationContract.View {

    /**
     * Written only by setActive; the isActive() check below reads isAdded, not this field.
     */
    private var isActive = false

    /**
     * At most one of these three flags is true; onViewCreated sets them from mUserPhones, and both
     * showFields and callToAction branch on them in the same order.
     */
    private var hasOnePhoneNumber = false
    private var hasTwoPhoneNumbers = false
    private var hasThreeOrMorePhoneNumbers = false
    /**
     * ADD makes showFields set the add-phone title and detail texts in the new-number layout; the
     * different-number click handler also writes it.
     */
    var mPhoneVerificationActionType = PhoneVerificationActionType.ADD

    lateinit var mBranding: Branding
    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter
    lateinit var baseActivity: PhoneVerificationActivity
    /**
     * Set by newInstance, ordered by the primary field so that index 0 is the default number for
     * both the one-phone and list layouts.
     */
    lateinit var mUserPhones: List<UserPhone>

    lateinit var mPhoneNumberField: ImcPhoneNumberField
    lateinit var mPhoneNumbersField: ImcListPopupFormField

    override fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * showFields builds nothing unless this returns true, so it must run while the fragment is
     * attached.
     */
    override fun isActive() = isAdded

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The one-phone case needs an unverified phone ("N"). For example, a single phone with
        // verified "Y" leaves all three flags false, so showFields falls through to the new-number
        // entry field.
        hasOnePhoneNumber = (mUserPhones.size == 1 && mUserPhones[0].verified == "N")
        hasTwoPhoneNumbers = (mUserPhones.size == 2)
        hasThreeOrMorePhoneNumbers = (mUserPhones.size > 2)

        // Hides the up and home affordances, so the screen is left through its own actions and not
        // the action bar.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(false)

        // Needs the view that onCreateView inflated, which is why this runs in onViewCreated and
        // not before.
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationDetail).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationRemindMe).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneValidationDifferentNumber).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationSecurityPurpose).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationSubTitle).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationRmlDetail).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationRmlDetail).typeface = FontFamilySettings.clearTypeFace()

        showFields()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Cast first so that onViewCreated can use baseActivity; the cast throws if the host is
        // any other activity.
        baseActivity = activity as PhoneVerificationActivity
        return inflater.inflate(R.layout.fragment_phone_verification, container, false)
    }

    /**
     * Builds a single-number entry field from createElementForPhoneNumberField, inflates it with
     * the branding, styles its text from the theme and puts it into the container, returning it so
     * callers can read its value.
     */
    private fun addPhoneNumberField(): ImcPhoneNumberField {
        val llPhoneNumberFieldContainer = requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationContainer)
        // Clears the container so that repeated showFields calls replace the field and don't stack
        // a second one.
        llPhoneNumberFieldContainer.removeAllViews()
        val phoneNumberField = ImcPhoneNumberField(createElementForPhoneNumberField())
        val theme = mBranding.theme
        val phoneFieldViewResult = context?.let { phoneNumberField.inflateFormView(it, mBranding) }
        // Text styling is applied after inflation and is skipped when the branding has no theme;
        // IME_ACTION_DONE puts a done action on the keyboard.
        theme?.apply {
            with(phoneNumberField.inputEditText) {
                fonts.headerLargeReg().applyToText(this as TextView)
                setTextColor(colors.textColor())
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
        llPhoneNumberFieldContainer.addView(phoneFieldViewResult)
        return phoneNumberField
    }

    /**
     * Builds a popup list of the user's phones, preselects mUserPhones[0] and returns the field;
     * callToAction later reads its value.
     */
    private fun addPhoneNumbersField(): ImcListPopupFormField {
        val llPhoneVerificationPrimaryPhoneNumber = requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationListContainer)
        llPhoneVerificationPrimaryPhoneNumber.removeAllViews()
        val listPopupQuestion = EnrollmentElement(
                id = "imclpPhoneVerification",
                title = null,
                tooltip = null,
                choices = null,
                constraints = null,
                type = "phones"
        )
        // Each choice pairs the US-formatted number shown to the user with the raw number, so list
        // positions line up with indexes in mUserPhones.
        val listPopupField = object : ImcListPopupFormField(listPopupQuestion) {
            override val choices: ArrayList<Pair<String, String>>
                get() = ArrayList(mUserPhones.map { Pair(first = PhoneNumberUtils.formatNumber(it.number, "US"), second = it.number) })
        }
        val view = context?.let { listPopupField.inflateFormView(it, mBranding) }

        // The clicked position indexes mUserPhones directly, which relies on choices being built
        // from that same list in the same order.
        listPopupField.listPopup.setOnItemClickListener { _, _, position, _ ->
            listPopupField.inputEditText.setText("")
            setPhoneToPhoneNumbersField(listPopupField, mUserPhones[position].number)
            listPopupField.listPopup.dismiss()
        }

        listPopupField.tooltipView.visibility = View.GONE
        setPhoneToPhoneNumbersField(listPopupField, mUserPhones[0].number)
        llPhoneVerificationPrimaryPhoneNumber.addView(view)

        return listPopupField
    }

    /**
     * Shows the formatted number but stores the raw one in value, which callToAction sends to the
     * presenter.
     */
    private fun setPhoneToPhoneNumbersField(field: ImcListPopupFormField, phone: String) {
        val formatPhoneNumber = PhoneNumberUtils.formatNumber(phone, "US")
        field.inputEditText.setText(formatPhoneNumber)
        field.value = phone
    }

    /**
     * The entry field carries one Length constraint with min and max both 10, whose message is
     * used as the error text when validation fails.
     */
    private fun createElementForPhoneNumberField(): EnrollmentElement {
        val constraints = mutableListOf<EnrollmentConstraint>()
        constraints.add(
                EnrollmentConstraint(
                        message = getString(R.string.profile_phone_length_validator),
                        type = "Length",
                        min = 10,
                        max = 10
                )
        )

        val placeholder = getString(R.string.phone_field_placeholder)

        return EnrollmentElement(
                id = "imcpnfPhoneVerification",
                title = placeholder,
                tooltip = null,
                choices = null,
                constraints = constraints,
                type = "phone"
        )
    }

    /**
     * Three layouts, chosen by flag: one unverified phone shows the primary section with a colored
     * number in the text; two or more shows the primary section with the popup list; otherwise the
     * entry field is shown with the call-to-action disabled until input arrives. The
     * call-to-action and remind-me wiring after the branches applies to all three.
     */
    override fun showFields() {
        if (isActive()) {
            // Clearing the one- and two-phone flags makes later callToAction calls skip those
            // branches. With three or more phones this opens the removal screen and sets REMOVE;
            // otherwise it sets ADD and passes that to the different-number screen.
            requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationDifferentNumber).setOnClickListener {
                hasOnePhoneNumber = false
                hasTwoPhoneNumbers = false
                if (hasThreeOrMorePhoneNumbers) {
                    (activity as PhoneVerificationActivity).navigateToPhoneVerificationRemovalFragment()
                    mPhoneVerificationActionType = PhoneVerificationActionType.REMOVE
                } else {
                    mPhoneVerificationActionType = PhoneVerificationActionType.ADD
                    (activity as PhoneVerificationActivity).navigateToPhoneVerificationDifferentNumberFragment(mPhoneVerificationActionType)
                }
            }

            if (hasOnePhoneNumber) {
                // A user has only one phone number, but it's not verified
                requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPrimaryPhoneNumber).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPhoneNumberField).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.txtvPhoneVerificationSecurityPurpose).apply {
                    val phoneNumber = PhoneNumberUtils.formatNumber(mUserPhones[0].number, "US")
                    text = createSpannableString(phoneNumber)
                }
            } else {
                if (hasTwoPhoneNumbers || hasThreeOrMorePhoneNumbers) {
                    // A user has more than one phone number for a selection
                    requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPrimaryPhoneNumber).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPhoneNumberField).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationListContainer).visibility = View.VISIBLE
                    mPhoneNumbersField = addPhoneNumbersField()
                } else {
                    // No phone number to select from, so the user enters a new one
                    when (mPhoneVerificationActionType) {
                        PhoneVerificationActionType.ADD -> {
                            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationSubTitle).apply {
                                text = resources.getString(R.string.add_phone_title)
                            }

                            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationDetail).apply {
                                text = resources.getString(R.string.add_phone_subtitle)
                            }
                        }
                        else -> {
                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPrimaryPhoneNumber).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationPhoneNumberField).visibility = View.VISIBLE

                    requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).isEnabled = false
                    mPhoneNumberField = addPhoneNumberField()
                    // Each edit re-runs inputValidationCheck, which switches the button on once
                    // the field has a value.
                    mPhoneNumberField.setOnChangeFunction { inputValidationCheck() }
                }
            }

            // The debounced listener keeps rapid taps from firing several getPhoneProfile
            // requests.
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).configureWithV3Theme(mBranding.theme)
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).setDebouncedClickListener {
                callToAction()
            }

            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationRemindMe).apply {
                setTextColor(mBranding.theme.colors.primaryColor())
                setOnClickListener {
                    openPhoneVerificationRmlDialog()
                }
            }
        }
    }

    /**
     * Sends the phone number to the presenter: mUserPhones[0] for one phone, the list selection
     * for two or more, or otherwise the typed number, and the typed number is sent only after it
     * passes validation.
     */
    private fun callToAction() {
        if (hasOnePhoneNumber) {
            mPhoneVerificationPresenter.getPhoneProfile(mUserPhones[0].number)
            return
        }
        if (hasTwoPhoneNumbers || hasThreeOrMorePhoneNumbers) {
            mPhoneVerificationPresenter.getPhoneProfile(mPhoneNumbersField.value)
            return
        }
        val validationResultSingle = mPhoneNumberField.validate()
        // The presenter is called only inside the callback, once validation succeeds; a failure
        // shows the message instead and sends nothing.
        validationResultSingle.subscribe { result ->
            if (result.isValid) {
                mPhoneNumberField.setErrorMessage(null)
                mPhoneVerificationPresenter.getPhoneProfile(mPhoneNumberField.value)
            } else {
                mPhoneNumberField.setErrorMessage(result.errorMessage)
            }
        }
    }

    /**
     * Fills the verify_number_subtitle string with the number and colors part of it brand_primary;
     * nothing is colored when the fragment has no context.
     */
    private fun createSpannableString(phoneNumber: String): SpannableString {
        val str = getString(R.string.verify_number_subtitle, phoneNumber)

        return SpannableString(str).apply {
            // Set color only for phone number
            context?.let {
                // The span starts at a fixed index of 50 and runs for the length of the number.
                // For example, a 14-character formatted number colors indexes 50 up to 64, end
                // excluded.
                val idxPhoneNumberStarts = 50
                val idxPhoneNumberIsEnding = phoneNumber.length + idxPhoneNumberStarts

                setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(
                                        it,
                                        R.color.brand_primary
                                )
                        ),
                        idxPhoneNumberStarts,
                        idxPhoneNumberIsEnding,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        }
    }

    /**
     * Enabled exactly when the entry field's value is neither null nor empty; an empty field keeps
     * the button disabled.
     */
    private fun inputValidationCheck() {
        requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).isEnabled =
                !mPhoneNumberField.value.isNullOrEmpty()
        // The theme is applied again only when the button becomes enabled.
        if (requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).isEnabled) {
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationCta).configureWithV3Theme(mBranding.theme)
        }
    }

    /**
     * Does nothing without a context. The view lookup runs after show(), and the safe call leaves
     * the link without a listener if the view isn't found.
     */
    private fun openPhoneVerificationRmlDialog() {
        context?.let {
            PhoneVerificationRmlDialog(it, mBranding).apply {
                show()
                findViewById<TextView>(R.id.txtvPhoneVerificationRmlRemindMe)?.setOnClickListener {
                    // Defers verification through the presenter and then cancels the dialog.
                    mPhoneVerificationPresenter.deferPhoneVerification()
                    cancel()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
                branding: Branding,
                phoneVerificationPresenter: PhoneVerificationPresenter,
                userPhones: List<UserPhone>,
                phoneVerificationActionType: PhoneVerificationActionType
        ): PhoneVerificationFragment {
            // The fields are set on the new instance before it is attached, so they are ready when
            // onCreateView and onViewCreated run.
            return PhoneVerificationFragment().apply {
                mBranding = branding
                mPhoneVerificationPresenter = phoneVerificationPresenter
                // A descending sort by primary puts primary phones first. The phone at index 0 is
                // then the preselected list item and the number used in the one-phone case.
                mUserPhones = userPhones.sortedWith(compareByDescending { it.primary })
                mPhoneVerificationActionType = phoneVerificationActionType
            }
        }
    }
}
