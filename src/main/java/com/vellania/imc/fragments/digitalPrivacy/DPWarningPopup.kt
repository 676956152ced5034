/*
 * Shows an untitled, non-cancelable dialog that warns about a service type, with a close button
 * and a try-again button. newInstance builds it by storing the branding, listener and service type
 * in plain fields rather than in fragment arguments. onViewCreated then reads the service type
 * into the detail text and wires both buttons.
 */
package com.vellania.imc.fragments.digitalPrivacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.capitalizeWords

class DPWarningPopup : DialogFragment() {

    private var mBranding: Branding? = null
    private var mListener: Listener? = null
    /**
     * Stays empty unless newInstance sets it. It is the format argument of the detail string.
     */
    private var mServiceType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dp_warning_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps won't close it, so only the two buttons dismiss it.
        isCancelable = false
        requireView().findViewById<ImageButton>(R.id.imgbDPWarningClose).setOnClickListener {
            dialog?.dismiss()
        }

        requireView().findViewById<TextView>(R.id.txtvDPWarningDetail).text = getString(R.string.dp_warning_detail, mServiceType)
        
        // Set localized button text with proper capitalization
        val tryAgainText = getString(R.string.otp_error_try_again)
        requireView().findViewById<Button>(R.id.btnDPWarningTryAgain).text = tryAgainText.capitalizeWords()

        // Try again notifies the listener before dismissing, while the close button dismisses
        // without calling it.
        requireView().findViewById<Button>(R.id.btnDPWarningTryAgain).setOnClickListener {
            mListener?.dismissDPWarningPopup()
            dialog?.dismiss()
        }

    }


    interface Listener {

        fun dismissDPWarningPopup()

    }

    companion object {
        @JvmStatic
        fun newInstance(branding: Branding, listener: Listener, serviceType: String): DPWarningPopup {
            return DPWarningPopup().apply {
                mBranding = branding
                mListener = listener
                mServiceType = serviceType
            }
        }
    }

}
