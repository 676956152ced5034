/*
 * Shows a non-cancelable dialog with a title and body about a device, optionally offering install
 * or reactivate actions. newInstance copies its arguments into fields and optional listeners.
 * onViewCreated reads those fields to fill the text, apply branding colors and decide which
 * buttons appear and what they call. The dialog does no install work itself: its buttons report
 * back through the InstallReactivateDeviceListener and PasteCodeDeviceListener interfaces. The
 * values live only in fields, not in the fragment arguments, so they are present on the instance
 * that newInstance builds.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings

import kotlin.jvm.JvmStatic

class DigitalDevicesDialogFragment : DialogFragment() {
    private var mTitle: String = ""
    private var mBody: String = ""
    private var mDeviceType: String = ""
    private var mDeviceOS: String = ""
    private var mDeviceIPAddress: String = ""
    private var mDeviceActivatedDate: String = ""
    /**
     * Drawable resource for the tooltip image; 0 keeps whatever image the layout defines.
     */
    private var mImgSrc: Int = 0
    private var mInstall = false
    private var mReactivate = false
    /**
     * Set by newInstance on every build; read only when the secondary button is tapped in
     * install-app mode.
     */
    private lateinit var mErrorType: ErrorType
    private var mBranding: Branding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar and a transparent dialog theme, so the layout draws the whole dialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_digital_devices_installed_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps no longer dismiss the dialog; only the close button or a
        // handler that calls dismiss does.
        isCancelable = false

        requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragTitle).text = mTitle
        requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragTitle).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragBody).text = mBody
        requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragBody).typeface = FontFamilySettings.clearTypeFace()

        requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvNoGoBack).typeface = FontFamilySettings.boldTypeFace()

        // Runs only when the branding has a primary button color. The color fills the yes button's
        // background, which must be a GradientDrawable for the cast to hold, and it colors the no
        // button's text; otherwise the layout colors stay.
        mBranding?.buttons?.primary?.bgColor()?.let {
            (requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).background as GradientDrawable).setColor(it)
            requireView().findViewById<TextView>(R.id.txtvNoGoBack).setTextColor(it)
        }

        requireView().findViewById<ImageButton>(R.id.imgcDegitalDevicesFragClose).setOnClickListener {
            dialog?.dismiss()
        }

        // Without mInstall, only the title, body and close button are set up; the action buttons
        // keep the visibility from the layout.
        if (mInstall) {
            requireView().findViewById<ImageView>(R.id.imgcDigitalDevicesFragTooltip).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).typeface = FontFamilySettings.boldTypeFace()

            requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragBody).textAlignment = View.TEXT_ALIGNMENT_TEXT_START

            // The mode is chosen by comparing the title with the install_app_title string. A match
            // gives the install-app wording and both buttons; any other title gives the reactivate
            // wording with the secondary button hidden.
            if (mTitle == getString(R.string.install_app_title)) {
                requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).text = getString(R.string.install_app_primary_button)
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).text = getString(R.string.install_app_secondary_button)
                requireView().findViewById<ImageView>(R.id.imgcDigitalDevicesFragTooltip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).setOnClickListener {
                    // Needs a PasteCodeDeviceListener passed to newInstance, since the lateinit
                    // field is otherwise unset when this runs.
                    mEditListener.pasteCodeItem(mErrorType)
                }
                requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).setOnClickListener {
                    mInstallReactivateListener.installReactivateDeviceConfirmed()
                }

                if (mImgSrc != 0) {
                    requireView().findViewById<ImageView>(R.id.imgcDigitalDevicesFragTooltip).setImageResource(mImgSrc)
                }

            } else {
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).text = getString(R.string.reactivate_device)
                if (mImgSrc != 0) {
                    requireView().findViewById<ImageView>(R.id.imgcDigitalDevicesFragTooltip).setImageResource(mImgSrc)
                }
                requireView().findViewById<TextView>(R.id.txtvNoGoBack).setOnClickListener {
                    dialog?.dismiss()
                }
                requireView().findViewById<TextView>(R.id.txtvYesInstallReactivate).setOnClickListener {
                    // Both modes send the primary tap to the same listener call, so that listener
                    // has to be supplied whenever mInstall is true.
                    mInstallReactivateListener.installReactivateDeviceConfirmed()
                }
            }

        }
    }

    companion object {

        @JvmStatic
        fun newInstance(installReactivateDeviceListener: InstallReactivateDeviceListener? = null,
                        title: String,
                        body: String,
                        install: Boolean = false,
                        imgSrc: Int = 0,
                        installReactivate: Boolean = false,
                        errorType: ErrorType = ErrorType.NONE,
                        deviceType: String,
                        deviceOS: String,
                        deviceIPAddress: String,
                        deviceActivatedDate: String,
                        pasteCodeListener: PasteCodeDeviceListener? = null,
                        branding: Branding
        ) =
                DigitalDevicesDialogFragment().apply {
                    // Listeners are assigned only when given, which leaves the lateinit fields
                    // unset otherwise.
                    if (installReactivateDeviceListener != null) {
                        mInstallReactivateListener = installReactivateDeviceListener
                    }
                    if (pasteCodeListener != null) {
                        mEditListener = pasteCodeListener
                    }
                    mBranding = branding
                    mTitle = title
                    mBody = body
                    mInstall = install
                    mImgSrc = imgSrc
                    mReactivate = installReactivate
                    mErrorType = errorType
                    mDeviceType = deviceType
                    mDeviceOS = deviceOS
                    mDeviceIPAddress = deviceIPAddress
                    mDeviceActivatedDate = deviceActivatedDate
                }
    }

    //region Installation Reactivation

    private lateinit var mInstallReactivateListener: InstallReactivateDeviceListener

    /**
     * Receives the primary-button confirmation from either install mode.
     */
    interface InstallReactivateDeviceListener {
        fun installReactivateDeviceConfirmed()
    }

    //endregion

    private lateinit var mEditListener: PasteCodeDeviceListener

    /**
     * Receives the secondary-button tap in install-app mode, along with the error type given to
     * newInstance.
     */
    interface PasteCodeDeviceListener {
        fun pasteCodeItem(errorType: ErrorType)
    }

}
