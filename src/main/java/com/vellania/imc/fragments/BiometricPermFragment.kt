/*
 * Shows a branded screen asking the user to turn on fingerprint login. onViewCreated fills the
 * views from mBranding, opens the encrypted preference store and wires two buttons. Accepting runs
 * biometric authentication and stores USER_ENABLED_BIO on success, while declining stores
 * NOT_NOW_BIO. Both paths remove the fragment and may hand over to PIN setup through showPinEntry.
 * mBranding must be set through newInstance before the view is created.
 */
package com.vellania.imc.fragments

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.biometric.authenticator.BiometricAuthenticator
import kotlinx.android.synthetic.main.fragment_biometric_perm.*

class BiometricPermFragment : Fragment() {

    // Must be assigned before onViewCreated, because setUpScreen and setUpCtaContainer read it
    // immediately.
    lateinit var mBranding: Branding
    // Alias of an AES-256-GCM master key in the Android keystore, created on first use and
    // resolved when the fragment is constructed.
    private val masterKeys: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    // Opened in onViewCreated; both click handlers and showPinEntry depend on that having happened
    // first.
    lateinit var mPreferences: SharedPreferences
    private lateinit var biometricAuthenticator: BiometricAuthenticator
    companion object {
        @JvmStatic
        fun newInstance(branding: Branding): BiometricPermFragment {
            return BiometricPermFragment().apply {
                mBranding = branding
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_biometric_perm, container, false)
    }

    private fun setUpScreen(){
        // Resolves the icon name supplied by the branding to a drawable id at runtime; the block
        // is skipped when context is null.
        context?.resources?.getIdentifier(mBranding.biometrics.touchIdIcon,"drawable", context?.packageName)?.let { icon ->
            biometricIcon.setImageResource(
                icon
            )
        }
        // Branding copy mentions TouchID, and every occurrence is rewritten, e.g. "Enable TouchID"
        // becomes "Enable Fingerprint".
        txtvBiometricPermDesc.text = mBranding.biometrics.touchIdPageDescription.replace("TouchID","Fingerprint")
        txtvBiometricPermTitle.text = mBranding.biometrics.touchIdPageTitle.replace("TouchID","Fingerprint")
        btnBiometricPermCta.text = mBranding.biometrics.primaryButtonText
        btnBiometricPermCta.setTypeface(FontFamilySettings.clearTypeFace())
        txtvBiometricPermNotNow.text = mBranding.biometrics.secondaryButtonText
        txtvBiometricPermNotNow.setTextColor(mBranding.buttons.primary.bgColor())
        txtvBiometricPermNotNow.setTypeface(FontFamilySettings.clearTypeFace())
        lets_protect_your_account.setTypeface(FontFamilySettings.clearTypeFace())
        lets_protect_your_account.setTypeface(FontFamilySettings.clearTypeFace())
        set_up_biometric.setTypeface(FontFamilySettings.boldTypeFace())
        login_quicky_biometric.setTypeface(FontFamilySettings.clearTypeFace())
        // On Android 10 (API 29) and later the Android 10 layout is shown and the other hidden;
        // below that it is the reverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            llBiometricPerm.visibility = View.GONE
            llBiometricPermForAndroid10.visibility = View.VISIBLE
        }
        else {
            llBiometricPerm.visibility = View.VISIBLE
            llBiometricPermForAndroid10.visibility = View.GONE
        }
    }
    private fun setUpCtaContainer(){
        // Rounded background in the brand's primary colour; the 64 corner radius is in pixels.
        val drawable = GradientDrawable()
        drawable.setColor(ColorStateList.valueOf(mBranding.buttons.primary.bgColor()))
        drawable.cornerRadius = 64F
        btnBiometricPermCta.background = drawable
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpScreen()
        setUpCtaContainer()
        // Keys are encrypted with AES-256-SIV and values with AES-256-GCM under the master key,
        // using the application context rather than this fragment's.
        mPreferences = EncryptedSharedPreferences.create(
            "imc_prefs",
            masterKeys,
            ImcApplication.app.baseContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        btnBiometricPermCta.setOnClickListener{
            this.promptForBiometric()
        }
        txtvBiometricPermNotNow.setOnClickListener{
            // Records the refusal, removes this fragment, logs the choice and still offers PIN
            // setup.
            mPreferences.edit().putBoolean(NOT_NOW_BIO, true).apply()
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            ImcAnalyticsController.trackBiometricPermissionsLater()
            showPinEntry()

        }

    }

    private fun showPinEntry(){
        // PIN setup is offered only when the host is MainWebActivity, the branding allows a mobile
        // PIN and no "hasPIN" flag is stored (a missing flag counts as false).
        if(activity is com.vellania.imc.activities.MainWebActivity && mBranding.allowMobilePin() && !mPreferences.getBoolean("hasPIN", false)){
            (activity as MainWebActivity).inflatePinFragment(mBranding)
            ImcAnalyticsController.trackScreenChange(Screen.LOGIN, Screen.MOBILE_PIN_1)
        }
    }

    private fun promptForBiometric(){
        activity?.let { fragmentActivity ->
            biometricAuthenticator = BiometricAuthenticator.instance(
                fragmentActivity, listener = object : BiometricAuthenticator.Listener {
                    override fun onBiometricAuthSucceeded() {
                        mPreferences.edit().putBoolean(USER_ENABLED_BIO, true).apply()
                        ImcAnalyticsController.trackBiometricPermissionsActivate()
                        // Inside the listener object, plain this is the listener, so the fragment
                        // must be named explicitly to remove it.
                        activity?.supportFragmentManager?.beginTransaction()?.remove(this@BiometricPermFragment)?.commit()
                        showPinEntry()
                    }
                })
            context?.let{context ->
                biometricAuthenticator.authenticateAndEncrypt(context)
            }
        }

    }
}
