/*
 * Shows one device's details in a dialog and, for a failed or expired device, offers to reactivate
 * it. newInstance puts the device, configuration and service type into the fragment arguments,
 * while branding and the listener are set as plain fields on that instance. onCreate reads the
 * arguments back and turns the service type string into a DPAppType. onViewCreated fills the
 * labels from whichever device fields are non-null, then branches on the device status. The
 * reactivate button opens the matching app or its store link, whose URL comes from the encrypted
 * preferences, then notifies the listener and closes the dialog.
 */
package com.vellania.imc.fragments.digitalPrivacy

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.presenters.DPAppType
import com.vellania.imc.utils.ext.isPackageInstalled
import com.vellania.imc.utils.ext.openApp
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Bundle keys that newInstance writes and onCreate reads, so both sides must use these same names.
 */
private const val DEVICE = "device"
private const val CONFIGURATION = "privacy_config"
private const val SERVICE = "service_type"

class DevicePopupFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            device: Device,
            configuration: DigitalPrivacyConfig,
            branding: Branding,
            serviceType: String,
            listener: DevicePopupListener
        ): DevicePopupFragment {
            // Values in arguments are restored when the fragment is recreated, but branding and
            // listener are plain fields that exist only on this instance.
            val fragment = DevicePopupFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(DEVICE, device)
                putParcelable(CONFIGURATION, configuration)
                putString(SERVICE, serviceType)
            }
            fragment.branding = branding
            fragment.listener = listener
            return fragment
        }
    }

    interface DevicePopupListener {
        fun reactivateDevicePressed()
    }

    private var branding: Branding? = null
    private var device: Device? = null
    private var configuration: DigitalPrivacyConfig? = null
    /**
     * Stays null when no service type string was passed or DPAppType.getByValue gives null for it.
     */
    private var serviceType: DPAppType? = null
    /**
     * Set only by newInstance, so reads must check isInitialized first, as the reactivate handler
     * does.
     */
    private lateinit var listener: DevicePopupListener

    /**
     * Built when the fragment object is constructed, using the application context rather than the
     * fragment's, so it is usable before attach; openStoreLink reads the store URLs from the
     * shared "imc_prefs" file.
     */
    val mPreferences = EncryptedSharedPreferences.create(
        "imc_prefs",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        ImcApplication.app.baseContext,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the dialog is created, which is why it is in onCreate rather than
        // onViewCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme_transparent)

        arguments?.let {
            device = it.getParcelable(DEVICE)
            configuration = it.getParcelable(CONFIGURATION)
            serviceType = it.getString(SERVICE)?.let{type -> DPAppType.getByValue(type) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps no longer close the dialog, so only the close button or
        // the reactivate button dismiss it.
        isCancelable = false

        requireView().findViewById<ImageButton>(R.id.imgbClose).setOnClickListener {
            dialog?.dismiss()
        }

        // With a null device, every view keeps its layout default, and each field below overwrites
        // its label only when non-null.
        device?.let { device ->
            val deviceName = device.deviceName
            if(deviceName != null) {
                requireView().findViewById<TextView>(R.id.txtvTitle).text = deviceName;
            }
            val deviceType = device.deviceType
            if(deviceType != null) {
                requireView().findViewById<TextView>(R.id.txtvDeviceType).text = deviceType;
            }
            val operatingSystem = device.operatingSystem
            if(operatingSystem != null) {
                requireView().findViewById<TextView>(R.id.txtvOperatingSystem).text = operatingSystem;
            }
            val ipAddress = device.ipAddress
            if(ipAddress != null) {
                requireView().findViewById<TextView>(R.id.txtvIpAddress).text = ipAddress;
            }
            val activationDate = device.codeValidatedDate
            if(activationDate != null) {
                // The month abbreviation follows the default locale because no Locale is passed.
                val formatter = SimpleDateFormat("MMM. dd, yyyy")
                requireView().findViewById<TextView>(R.id.txtvActivatedOn).text = formatter.format(activationDate);
            }

            val expireDate = device.codeExpireDate
            if (expireDate != null) {
                // Example: an expiry 36 hours ahead gives 129,600,000 ms, which toDays truncates
                // to 1, so the plural is chosen for quantity 1; a past expiry gives a negative
                // count.
                val diff = expireDate.time - Date().time
                val diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                requireView().findViewById<TextView>(R.id.txtvDetail).text = "${getString(R.string.device_detail_popup_body_first)}${resources.getQuantityString(R.plurals.device_detail_popup_body, diffDays.toInt(), diffDays.toInt())}"
            }

            // The match is exact and case-sensitive, and this branch's text replaces the countdown
            // written just above because it runs later.
            if (device.status == "Failed" || device.status == "Expired") {
                requireView().findViewById<Button>(R.id.btnReactivateDevice).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnReactivateDevice).setOnClickListener {
                    serviceType?.let {
                        // isPackageInstalled and openApp are extensions that take the DPAppType
                        // directly.
                        if (!isPackageInstalled(it)) {
                            openStoreLink(it)
                        } else {
                            openApp(it)
                        }
                    }
                    // The listener, or after a recreation the host activity, is notified on every
                    // press, even when serviceType is null and nothing was launched.
                    (if (::listener.isInitialized) listener else activity as? DevicePopupListener)?.reactivateDevicePressed()
                    dialog?.dismiss()
                }

                requireView().findViewById<ImageView>(R.id.imgvHeader).setBackgroundResource(R.drawable.ic_alert_triangle)
                requireView().findViewById<TextView>(R.id.txtvDetail).text = SpannedString(SpannableStringBuilder().apply {
                    append(getString(R.string.device_detail_popup_body_first))
                    // start marks where the attention phrase begins, so only that phrase is bold
                    // and text typed after it would not extend the span.
                    val start = this.length
                    append(getString(R.string.device_detail_popup_body_needs_attention))
                    setSpan(StyleSpan(Typeface.BOLD), start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                })

            } else {
                requireView().findViewById<Button>(R.id.btnReactivateDevice).visibility = View.GONE
                // Lowercasing with Locale.ROOT makes "iOS" or "ANDROID" match on any device
                // locale, and a null system falls through to the desktop icon.
                when (device.operatingSystem?.lowercase(Locale.ROOT)) {
                    "ios", "android" -> {
                        requireView().findViewById<ImageView>(R.id.imgvHeader).setBackgroundResource(R.drawable.ic_phone)
                    }
                    else -> {
                        requireView().findViewById<ImageView>(R.id.imgvHeader).setBackgroundResource(R.drawable.ic_desktop)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.fragment_device_popup, container, false)
    }

    // The store URL for each app type is kept in the preferences under the type name
    private fun openStoreLink(serviceType: DPAppType) {
        // Each branch reads the key equal to that constant's typeName, so the result equals
        // reading serviceType.typeName, and with no else branch the when is exhaustive over these
        // three constants.
        var url: String? = when (serviceType) {
            DPAppType.SECURE_VPN -> {
                mPreferences.getString(DPAppType.SECURE_VPN.typeName, "")
            }
            DPAppType.SAFE_BROWSER -> {
                mPreferences.getString(DPAppType.SAFE_BROWSER.typeName, "")
            }
            DPAppType.PASSWORD_MANAGER -> {
                mPreferences.getString(DPAppType.PASSWORD_MANAGER.typeName, "")
            }
        }
        // ACTION_VIEW lets the system choose a handler for the URI, such as a browser or store
        // app.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        startActivity(intent)
    }

}
