/*
 * Shows the non-cancellable OTP error dialog of the phone verification flow, with a later button
 * and a try-again button. Its branding is written to the saved state as Gson JSON and read back in
 * onCreate, because a fragment recreated by the system receives the default Branding(). The
 * presenter and the failure counter belong to the host PhoneVerificationActivity and are reached
 * through it after onCreateView. The later button always resets the counter and defers
 * verification, while try again navigates and resets the counter only when a phone type is known.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.vellania.imc.R
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.utils.FontFamilySettings
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_phone_verification_error_dialog.*

class PhoneVerificationErrorDialogFragment(var branding: Branding = Branding()) :
    DialogFragment() {
    private lateinit var verificationPresenter: PhoneVerificationPresenter
    private lateinit var baseActivity: PhoneVerificationActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation; after recreation the saved JSON replaces the default Branding()
        // the constructor received.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "branding" key that onCreate reads.
        outState.putString("branding", Gson().toJson(branding))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        baseActivity = activity as PhoneVerificationActivity
        // Requires the host to be PhoneVerificationActivity; the presenter is shared with it
        // rather than passed in.
        verificationPresenter = baseActivity.mPhoneVerificationPresenter
        return inflater.inflate(R.layout.fragment_phone_verification_error_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        txtv_error_dialog_title.text = resources.getString(R.string.otp_error_title)
        txtv_error_dialog_body.text = resources.getString(R.string.otp_error_subtitle)
        btn_error_dialog_left.text = resources.getString(R.string.otp_error_later)
        btn_error_dialog_left.setTextColor(resources.getColor(R.color.brand_primary_dark, null))
        btn_error_dialog_right.text = resources.getString(R.string.otp_error_try_again)
        btn_error_dialog_right.setTextColor(resources.getColor(R.color.brand_primary_dark, null))

        txtv_error_dialog_title.typeface = FontFamilySettings.clearTypeFace()
        txtv_error_dialog_body.typeface = FontFamilySettings.clearTypeFace()
        btn_error_dialog_left.typeface = FontFamilySettings.clearTypeFace()
        btn_error_dialog_right.typeface = FontFamilySettings.clearTypeFace()



        btn_error_dialog_left.setOnClickListener {
            // The counter is reset before deferring, so the activity's failure count starts again
            // from zero.
            baseActivity.mTimesFailed = 0
            this@PhoneVerificationErrorDialogFragment.dialog?.dismiss()
            verificationPresenter.deferPhoneVerification()
        }
        btn_error_dialog_right.setOnClickListener {
            this@PhoneVerificationErrorDialogFragment.dialog?.dismiss()
            // With no phone type known, the dialog only closes: no navigation happens and
            // mTimesFailed keeps its value.
            verificationPresenter.mPhoneType?.let { type ->
                baseActivity.navigateToPhoneVerificationMethodFragment(
                    verificationPresenter.mPhoneNumber, type
                )
                baseActivity.mTimesFailed = 0
            }
        }

        // Back presses and outside taps won't dismiss it, leaving the two buttons as the user's
        // way to close it.
        isCancelable = false
    }
}
