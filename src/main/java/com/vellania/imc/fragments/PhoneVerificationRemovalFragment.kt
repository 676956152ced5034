/*
 * Lets the user pick one of their registered phone numbers and, after a confirmation dialog, asks
 * the presenter to remove it. newInstance must be used so the branding, presenter and phone list
 * are set before the view exists. onCreateView then captures the host activity, and onViewCreated
 * styles the text and calls showFields. showFields rebuilds a radio group from the phone list,
 * writes the chosen number into selectedPhoneNumber, and wires the call-to-action button so it
 * opens the dialog once a number is chosen. The dialog's own button looks that number up in the
 * phone list and passes its number and type to the presenter.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.vellania.imc.utils.ImcLargeRadioGroupFormField
import com.vellania.imc.widgets.PhoneVerificationRemoveConfDialog
import com.fentara.dto.EnrollmentElement
import com.zalmeto.internal.services.authentication.models.UserPhone

class PhoneVerificationRemovalFragment : Fragment(), PhoneVerificationContract.View {
    /**
     * Set only through newInstance; lateinit has no default, so reading it in an instance built
     * any other way throws.
     */
    lateinit var mBranding: Branding

    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter

    lateinit var baseActivity: PhoneVerificationActivity

    lateinit var mUserPhones: List<UserPhone>

    /**
     * Holds the raw number of the chosen option; empty means nothing is chosen yet, and both click
     * handlers check for that before acting.
     */
    var selectedPhoneNumber: String = ""

    /**
     * Written by setActive; isActive() answers from isAdded instead, so showFields does not read
     * this value.
     */
    private var isActive = false

    companion object {
        /**
         * @param phoneVerificationPresenter Presenter object handling the phone removal
         * @param branding Style information used to skin the UI
         * @param userPhones the list of user phones to choose from
         * @return A new instance of fragment PhoneVerificationRemovalFragment.
         */
        @JvmStatic
        fun newInstance(
            branding: Branding,
            phoneVerificationPresenter: PhoneVerificationPresenter,
            userPhones: List<UserPhone>
        ) =
            PhoneVerificationRemovalFragment().apply {
                mBranding = branding
                mPhoneVerificationPresenter = phoneVerificationPresenter
                mUserPhones = userPhones
            }
    }

    override fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Answers from the fragment's attachment to its activity, and showFields uses it as its guard.
     */
    override fun isActive(): Boolean = isAdded

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on baseActivity having been set in onCreateView, which runs before this callback.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
        val typefaceDetail = view.findViewById<TextView>(R.id.txtvPhoneVerificationRemovalDetail)
        typefaceDetail.typeface = FontFamilySettings.clearTypeFace()

        val typefaceLabel = view.findViewById<TextView>(R.id.txtvPhoneVerificationRemovalDetailLabel)
        typefaceLabel.typeface = FontFamilySettings.clearTypeFace()

        val typefaceSubTitle = view.findViewById<TextView>(R.id.txtvPhoneVerificationRemovalSubTitle)
        typefaceSubTitle.typeface = FontFamilySettings.boldTypeFace()

        val typefaceTitle = view.findViewById<TextView>(R.id.txtvPhoneVerificationRemovalTitle)
        typefaceTitle.typeface = FontFamilySettings.clearTypeFace()

        showFields()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws ClassCastException if the host is any other activity.
        baseActivity = activity as PhoneVerificationActivity

        return inflater.inflate(R.layout.fragment_phoneverification_removal, container, false)
    }

    private fun addLargeRadioGroupField(): ImcLargeRadioGroupFormField {
        // Clears the container first, so repeated calls to showFields replace the radio group
        // instead of stacking a second copy.
        val container = requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationRemovalContainer)
        container.removeAllViews()
        val phoneNumbersField = object : ImcLargeRadioGroupFormField(
            EnrollmentElement("imclrgPhoneVerification", null, null, null, null, "imclargeradiogroup"),
            this@PhoneVerificationRemovalFragment
        ) {
            // Each choice pairs a label formatted for the US region with the raw stored number.
            // selectedPhoneNumber is later matched against UserPhone.number, so the selected value
            // has to stay in raw form.
            override val choices: ArrayList<Pair<String, String>>
                get() = mUserPhones.map {  Pair(PhoneNumberUtils.formatNumber(it.number, "US"), it.number) }.toCollection(ArrayList())
        }

        // Inflated with the branding so the radio group follows the app's skin.
        val field = context?.let { phoneNumbersField.inflateFormView(it, mBranding) }

        phoneNumbersField.setOnSelectedListener { _, value ->
            selectedPhoneNumber = value
        }

        container.addView(field)

        return phoneNumbersField
    }

    override fun showFields() {
        if (isActive()) {
            // Layout
            addLargeRadioGroupField()

            // CTA Button
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRemovalCta)
                .configureWithV3Theme(mBranding.theme)
            // A tap with nothing selected does nothing.
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRemovalCta).setOnClickListener {
                if (selectedPhoneNumber.isNotEmpty()) {
                    openRemovePhoneConfirmationDialog(selectedPhoneNumber)
                }
            }
        }
    }

    private fun openRemovePhoneConfirmationDialog(phoneNumber: String) {
        context?.let {
            val phoneVerificationRemoveConfDialog = PhoneVerificationRemoveConfDialog(
                context = it,
                branding = mBranding,
                phoneNumber = phoneNumber
            )

            phoneVerificationRemoveConfDialog.show()

            // Looked up after show() so the dialog has built its content; the ?. skips wiring if
            // the button is not found.
            phoneVerificationRemoveConfDialog.findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationRemoveConfCta)
                ?.setOnClickListener {
                    if (selectedPhoneNumber.isNotEmpty()) {
                        // first throws NoSuchElementException if no phone has this number. It
                        // reads selectedPhoneNumber at tap time, not the phoneNumber the dialog
                        // was built with.
                        val userPhone = mUserPhones.first { it.number == selectedPhoneNumber }
                        mPhoneVerificationPresenter.removePhoneNumber(
                            userPhone.number,
                            userPhone.type
                        )
                    }
                    // The dialog closes after every tap of its button, whether or not a removal
                    // was requested.
                    phoneVerificationRemoveConfDialog.cancel()
                }
        }
    }
}
