/*
 * Lets the user pick how a one-time passcode reaches a phone number, by text message or automated
 * call, and passes that choice to the presenter. Branding, phone number and network type come from
 * newInstance or, after recreation, from the saved instance state, while the presenter is taken
 * again from the host activity. onViewCreated sets fonts and calls showFields, which fills the
 * text, wires the button and the remind-me link, and rebuilds the radio group. The shared otpType
 * is set by the radio group setup and its selection listener, and read when the button is clicked.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.viewcontracts.PhoneVerificationMethodContract
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcLargeRadioGroupFormField
import com.vellania.imc.utils.ext.setDebouncedClickListener
import com.vellania.imc.widgets.PhoneVerificationRmlDialog
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.LargeRadioGroupFormField
import com.google.gson.Gson

class PhoneVerificationMethodFragment : Fragment(), PhoneVerificationMethodContract.View {

    private var active: Boolean = false

    lateinit var mPhoneVerificationPresenter: PhoneVerificationPresenter
    lateinit var mBranding: Branding
    lateinit var mPhoneNumber: String
    lateinit var mNetworkType: String

    /**
     * Default used when SMS is not offered; addLargeRadioGroupField switches it to SMS whenever
     * the text option is added.
     */
    private var otpType: String = OtpType.CALL.value

    override fun setActive(isActive: Boolean) {
        this.active = isActive
    }

    /**
     * Reports attachment through isAdded, so showFields only touches views while the fragment is
     * attached.
     */
    override fun isActive(): Boolean {
        return this.isAdded
    }

    companion object {
        @JvmStatic
        fun newInstance(branding: Branding,
                        phoneVerificationPresenter: PhoneVerificationPresenter,
                        phoneNumber: String,
                        networkType: String): PhoneVerificationMethodFragment {
            // Values are assigned on the instance rather than through arguments; a recreated
            // fragment restores them in onCreate and onCreateView.
            return PhoneVerificationMethodFragment().apply {
                this.mBranding = branding
                this.mPhoneVerificationPresenter = phoneVerificationPresenter
                this.mPhoneNumber = phoneNumber
                this.mNetworkType = networkType
            }
        }
    }

    lateinit var baseActivity: PhoneVerificationActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by onSaveInstanceState; branding makes a round trip as Gson JSON,
        // and a missing key leaves that property as it was.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
            state.getString("phoneNumber")?.let { mPhoneNumber = it }
            state.getString("networkType")?.let { mNetworkType = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading an unset lateinit property throws, so each value is saved only once it has been
        // assigned.
        if (::mBranding.isInitialized) outState.putString("branding", Gson().toJson(mBranding))
        if (::mPhoneNumber.isInitialized) outState.putString("phoneNumber", mPhoneNumber)
        if (::mNetworkType.isInitialized) outState.putString("networkType", mNetworkType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the supportActionBar to show the "Back" arrow
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(true)

        // Set typeface across the page
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodDetail).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodRemindMe).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodTitle).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodSubTitle).typeface = FontFamilySettings.clearTypeFace()

        showFields()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before onViewCreated, which uses baseActivity; the cast throws if the host is
        // another activity type.
        baseActivity = activity as PhoneVerificationActivity
        // A recreated fragment takes the host's presenter.
        savedInstanceState?.let { mPhoneVerificationPresenter = baseActivity.mPhoneVerificationPresenter }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_phoneverification_method, container, false)
    }

    override fun showFields() {
        if (isActive()) {

            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodDetail).text =
                getString(R.string.otp_type_select_subtitle, PhoneNumberUtils.formatNumber(mPhoneNumber, "US"))

            val theme = mBranding.theme;
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationMethodCta).configureWithV3Theme(theme)

            // otpType is read at click time, so it reflects the last radio selection; nothing is
            // sent when otpType or the phone number is empty.
            requireView().findViewById<ImcProgressButton>(R.id.imcpbPhoneVerificationMethodCta).setDebouncedClickListener {
                if (otpType.isNotEmpty() && mPhoneNumber.isNotEmpty()) {
                    mPhoneVerificationPresenter.generateOTP(otpType, mPhoneNumber)
                }
            }
            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodRemindMe).setTextColor(mBranding.theme.colors.primaryColor())
            requireView().findViewById<TextView>(R.id.txtvPhoneVerificationMethodRemindMe).setOnClickListener {
                openPhoneVerificationRmlDialog()
            }
            addLargeRadioGroupField()
        }
    }

    private fun openPhoneVerificationRmlDialog() {
        context?.let { ctx ->
            val phoneVerificationRmlDialog = PhoneVerificationRmlDialog(ctx, mBranding)

            phoneVerificationRmlDialog.show()
            // If the dialog has no view with this id, no listener is attached. Otherwise the
            // dialog's remind-me action defers verification and closes the dialog.
            phoneVerificationRmlDialog.findViewById<TextView>(R.id.txtvPhoneVerificationRmlRemindMe)?.setOnClickListener {
                mPhoneVerificationPresenter.deferPhoneVerification()
                phoneVerificationRmlDialog.cancel()
            }
        }
    }

    private fun addLargeRadioGroupField() : LargeRadioGroupFormField {
        // Clears earlier content so that a repeated showFields call does not stack a second radio
        // group.
        requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationMethodContainer).removeAllViews()
        val choices: List<Int>
        val text: MutableList<String?> = ArrayList<String?>()

        val sList = ArrayList<Int>()
        // Landlines cannot receive text messages, so only offer SMS otherwise
        if (!mNetworkType.contains("landline"))  {
            val smsId = R.id.text_message
            text.add(resources.getString(R.string.phoneverification_otp_options_text))
            sList.add(smsId)

            otpType = OtpType.SMS.value
        }
        val callId = R.id.automated_call
        text.add(resources.getString(R.string.phoneverification_otp_options_call))
        sList.add(callId)

        choices = sList

        val choiceList = ArrayList<Pair<String, String>>()
        for (choice in choices) {
            // text and choices are filled in the same order, so the index pairs each label with
            // its id. The value is the full resource name, for example
            // "com.vellania.imc:id/text_message", which the selection listener matches by
            // substring.
            choiceList.add(Pair(text[choices.indexOf(choice)]!!, resources.getResourceName(choice)))
        }

        val field = object : ImcLargeRadioGroupFormField(EnrollmentElement("imclrgVerificationMethod", null, null, null, null, "imclargeradiogroup"), this@PhoneVerificationMethodFragment) {
            override val choices: ArrayList<Pair<String, String>>
                get() = choiceList
        }

        // formView is null when the fragment has no context.
        val formView = context?.let { field.inflateFormView(it, mBranding) }
        // Pre-populate
        val defaultChoiceId = field.radioGroup[0]
        (defaultChoiceId as RadioButton).isChecked = true

        // The first button, checked above, is SMS when it is offered and the call option
        // otherwise, which matches the otpType set earlier. Later selections overwrite otpType by
        // matching the id name inside the choice value.
        field.setOnSelectedListener { _, choiceValue ->
            if (choiceValue.contains("text_message")) {
                otpType = OtpType.SMS.value
            } else if (choiceValue.contains("automated_call")) {
                otpType = OtpType.CALL.value
            }
        }

        requireView().findViewById<LinearLayout>(R.id.llPhoneVerificationMethodContainer).addView(formView)

        return field
    }

}
