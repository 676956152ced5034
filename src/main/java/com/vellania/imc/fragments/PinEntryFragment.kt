/*
 * Shows a six-digit keypad that either creates a PIN or checks an entered PIN against the stored
 * one, with optional fingerprint unlock. A new PIN must be entered twice until both entries match.
 * onCreateView opens the encrypted preferences and reads whether a PIN exists and whether
 * biometrics are enabled. onViewCreated builds the masked input field, picks the create or verify
 * flow, and wires the keypad, delete, biometric, sign-out and forgot-PIN controls. The keypad
 * handler keeps the typed digits in userEntered and the first creation entry in mTempPin, and
 * mirrors progress in the field by replacing dashes. Results reach the host through
 * PinFragmentListener and SignOutListener, and most end paths remove the fragment from the
 * activity's fragment manager.
 */
package com.vellania.imc.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import android.content.SharedPreferences
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.IOnBackPressed
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.biometric.authenticator.BiometricAuthenticator
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.TextInputFormField
import com.fentara.util.setMaxLength
import com.google.gson.Gson

/**
 * Preference key for whether a PIN is stored; the code below writes the same key as a literal
 * string.
 */
const val HAS_PIN = "hasPIN"

/**
 * Branding arrives through the constructor. The system rebuilds fragments with the no-argument
 * constructor, so onCreate restores branding from saved state after recreation.
 */
class PinEntryFragment(var branding: Branding = Branding()) : Fragment(), IOnBackPressed,
    MonitoredInfoDialogFragment.DeleteItemListener {

    /**
     * Creates or loads the AES-256-GCM master key in the Android keystore when the fragment is
     * constructed, and keeps its alias for opening the preferences.
     */
    private val masterKeys: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    private lateinit var diaglogBodyText: String
    lateinit var pinEntryField: TextInputFormField
    /**
     * After recreation this is set again only by onCreate, which reads it from the host activity.
     */
    internal var callback: PinFragmentListener? = null
    private lateinit var biometricAuthenticator: BiometricAuthenticator
    private var dialog: MonitoredInfoDialogFragment? = null
    private var listener: SignOutListener? = null

    lateinit var fpm: FingerprintManagerCompat
    /**
     * Counts wrong PIN entries for this instance only; it is not persisted, so it starts at zero
     * each time the fragment is created.
     */
    private var pinFailed = 0
    var mHasPin = false
    var mUserBiometricEnabled = false
    lateinit var mPreferences: SharedPreferences
    /**
     * Digits typed so far in the current entry, at most PIN_LENGTH of them.
     */
    private var userEntered: String = ""
    /**
     * The first entry of a new PIN during creation; it stays empty until six digits are in, then
     * it is compared with the second entry.
     */
    private var mTempPin: String = ""
    /**
     * True while the second creation entry is showing, so that back returns to the first entry
     * instead of leaving.
     */
    private var isReEnterPinScreenActive: Boolean = false

    fun setOnCorrectPinListener(callback: PinFragmentListener) {
        this.callback = callback
    }

    fun setSignOutListener(signOut: SignOutListener) {
        listener = signOut
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system gets its branding back and reports to the host
        // activity, which is the listener that set it up.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
            callback = activity as? PinFragmentListener
            listener = activity as? SignOutListener
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Gson serialises the branding to JSON so that onCreate can rebuild it.
        outState.putString("branding", Gson().toJson(branding))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset here because the view can be recreated while the same fragment instance is kept.
        userEntered = ""

        // Opened on each view creation, so hasPIN, PIN and the biometric opt-in are re-read every
        // time.
        mPreferences = EncryptedSharedPreferences.create(
            "imc_prefs",
            masterKeys,
            ImcApplication.app.baseContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        mHasPin = mPreferences.getBoolean("hasPIN", false)

        mUserBiometricEnabled = mPreferences.getBoolean("USER_ENABLED_BIO", false)

        // The sign-out dialog text depends on whether the user enabled biometrics.
        diaglogBodyText =
            if (mPreferences.getBoolean("USER_ENABLED_BIO", false))
                getString(R.string.biometric_logout_message)
            else
                getString(R.string.logout_biometric_enabled_pin_enabled)

        return inflater.inflate(R.layout.fragment_pin_entry, container, false)
    }

    /**
     * Resets the screen to the first creation step. It shows the sign-out link, hides the bottom
     * view, sets all six digits to dashes and clears both entries.
     */
    private fun showCreatePin() {
        requireView().findViewById<TextView>(R.id.pin_entry_sign_out_text).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.pin_entry_bottom_view).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.pin_entry_info_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pin_entry_info_text).text = getString(R.string.mobile_pin_message_create)
        requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).text = getString(R.string.mobile_pin_title_create)
        pinEntryField.setText("------")
        userEntered = ""
        mTempPin = ""
    }

    override fun onBackPressed(): Boolean {
        // During the re-enter step, back returns to the first step and is consumed; otherwise
        // false lets the host handle it.
        return if (isReEnterPinScreenActive) {
            showCreatePin()
            isReEnterPinScreenActive = false
            true
        } else
            false
    }

    companion object {
        const val PIN_LENGTH = 6
        const val PIN_ENTRY_FRAGMENT_TAG = "pin_entry_fragment_tag"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pinEntryField =
            TextInputFormField(
                createPinElement()
            )
        val pinEntryLayout = requireView().findViewById<LinearLayout>(R.id.etlayout_pin_entry)
        pinEntryLayout.addView(pinEntryField.inflateFormView(requireContext(), branding))

        // TYPE_NULL gives the field no editable text type, so digits come from the on-screen
        // keypad. The six dashes are placeholders that the keypad replaces one by one.
        pinEntryField.inputEditText.textSize = 28f
        pinEntryField.inputEditText.letterSpacing = 1.15F
        pinEntryField.inputEditText.inputType = InputType.TYPE_NULL
        pinEntryField.setText("------")
        pinEntryField.inputEditText.setMaxLength(PIN_LENGTH)
        pinEntryField.inputEditText.textAlignment = View.TEXT_ALIGNMENT_CENTER

        requireView().findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)
            ?.background = ColorDrawable(branding.theme.colors.primaryColor())

        requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.pin_entry_sign_out_text).typeface =
            FontFamilySettings.clearTypeFace()


        // Without a stored PIN the fragment starts in the create flow.
        if (!mHasPin) {
            showCreatePin()
        }
        fpm = FingerprintManagerCompat.from(requireActivity().applicationContext)

        // The biometric button is shown only when there is fingerprint hardware, an enrolled
        // fingerprint, a stored PIN and the user's opt-in. With hardware and a PIN but no opt-in,
        // the button keeps its layout visibility.
        if (fpm.isHardwareDetected && fpm.hasEnrolledFingerprints() && mHasPin) {

            if (mUserBiometricEnabled) {

                promptForBiometric()
                requireView().findViewById<ImageButton>(R.id.buttonBiometric).visibility =
                    View.VISIBLE

            }
        } else {
            requireView().findViewById<ImageButton>(R.id.buttonBiometric).visibility = View.INVISIBLE
        }

        val numberButtonClick = View.OnClickListener {
            val button = it as Button

            // This branch handles the first PIN_LENGTH digits; a tap after a full entry goes to
            // the else below.
            if (userEntered.length < PIN_LENGTH) {
                userEntered += button.text

                // Replaces the leftmost dash with the tapped digit; for example, after typing 4
                // then 7 the field reads 47----.
                val pinText =
                    pinEntryField.inputEditText.text.toString()
                        .replaceFirst('-', button.text[0], true)
                pinEntryField.inputEditText.setText(pinText)
                pinEntryField.inputEditText.setSelection(pinEntryField.inputEditText.text.toString().length)
                // A full entry leads to one of three cases: the first creation step, the second
                // creation step, or verification.
                if (userEntered.length == PIN_LENGTH) {
                    if (!mHasPin) {
                        // On the first creation entry, the digits are stored in mTempPin, the
                        // display is cleared and the labels switch to the re-enter step. Returning
                        // early keeps this entry from being checked as a PIN.
                        if (mTempPin.isEmpty()) {
                            isReEnterPinScreenActive = true
                            pinEntryField.setText("")

                            requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).text = getString(R.string.mobile_pin_title_reenter)
                            requireView().findViewById<TextView>(R.id.pin_entry_info_text).text = getString(R.string.mobile_pin_message_reenter)
                            mTempPin = userEntered
                            userEntered = ""
                            pinEntryField.setText("------")

                            ImcAnalyticsController.trackScreenChange(
                                Screen.MOBILE_PIN_1,
                                Screen.MOBILE_PIN_2
                            )

                            return@OnClickListener
                        }
                    }

                    // If the second creation entry matches the first, the flag and PIN are saved
                    // and the fragment removes itself without calling authenticationSucceeded.
                    if (!mHasPin && mTempPin.isNotEmpty() && userEntered == mTempPin) {
                        mPreferences.edit().putBoolean("hasPIN", true).apply()
                        mPreferences.edit().putString("PIN", userEntered).apply()
                        mTempPin = ""
                        ImcAnalyticsController.trackMobilePin(ImcAnalyticsController.Result.SUCCESS)

                        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
                    } else {
                        // If the second creation entry differs, it is cleared and mTempPin is
                        // kept, so the user stays on the re-enter step and retries the second
                        // entry.
                        if (!mHasPin && mTempPin.isNotEmpty() && userEntered != mTempPin) {
                            ImcAnalyticsController.trackMobilePin(ImcAnalyticsController.Result.FAILURE)
                            requireView().findViewById<TextView>(R.id.pin_entry_info_text).text =
                                resources.getString(R.string.mobile_pin_does_not_match)
                            userEntered = ""
                            pinEntryField.setText("------")
                        }

                        // Verification compares the entry with the stored PIN. After a creation
                        // mismatch above, userEntered is already empty, so this test fails and
                        // control goes to the else.
                        if (userEntered.isNotEmpty() && userEntered == mPreferences.getString(
                                "PIN",
                                null
                            )
                        ) {
                            onCorrectPin()
                        } else {
                            userEntered = ""
                            pinEntryField.setText("------")
                            // The pre-increment counts this failure first. With a stored PIN, the
                            // third wrong entry (pinFailed becomes 3) wipes the PIN, notifies
                            // pinReset and removes the fragment. In the create flow the count
                            // still grows but never triggers the reset, because mHasPin is false.
                            if (++pinFailed > 2 && mHasPin) {
                                mPreferences.edit().putBoolean("hasPIN", false).apply()
                                mPreferences.edit().putString("PIN", "").apply()
                                mTempPin = ""

                                callback?.pinReset()
                                activity?.supportFragmentManager?.beginTransaction()?.remove(this)
                                    ?.commit()
                            }
                        }
                    }

                }
            } else {
                // Reached when a digit is tapped while PIN_LENGTH digits are already held: the
                // entry restarts with that one digit.
                pinEntryField.setText("")
                userEntered = ""

                userEntered += button.text
                pinEntryField.setText("${button.text}")
            }
        }

        // Add listener to the back arrow button
        var toolbar =
            requireView().findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)
        // If the toolbar has no navigation icon, nothing is tinted.
        toolbar?.navigationIcon?.setTint(
            resources.getColor(
                R.color.white_opaque,
                null
            )
        )

        // Sends the arrow tap through the activity's back handling instead of removing the
        // fragment directly.
        requireView().findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)
            ?.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

        // All ten digit buttons share one handler, which reads the digit from the tapped button's
        // own text.
        requireView().findViewById<Button>(R.id.button0).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button0).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button1).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button1).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button2).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button2).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button3).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button3).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button4).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button4).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button5).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button5).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button6).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button6).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button7).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button7).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button8).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button8).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<Button>(R.id.button9).setOnClickListener(numberButtonClick)
        requireView().findViewById<Button>(R.id.button9).typeface =
            FontFamilySettings.boldTypeFace()

        // Delete drops the last digit and rebuilds the display as the kept digits plus dashes; for
        // example, 472 becomes 47----. With nothing entered, the tap does nothing.
        requireView().findViewById<ImageButton>(R.id.buttonDeleteBack).setOnClickListener {
            if (userEntered.isNotEmpty()) {
                    userEntered = userEntered.substring(0, userEntered.length - 1)
                    var text = ""
                    for (x in 1..(PIN_LENGTH - userEntered.length)) {
                        text += "-"
                    }

                    pinEntryField.inputEditText.setText(
                        pinEntryField.inputEditText.text?.subSequence(
                            0,
                            userEntered.length
                        ).toString() + text
                    )
                    pinEntryField.inputEditText.setSelection(pinEntryField.inputEditText.text.toString().length)
                    pinEntryField.inputEditText.typeface = FontFamilySettings.clearTypeFace()
                    pinEntryField.errorTextView.typeface = FontFamilySettings.clearTypeFace()
                    pinEntryField.titleView.typeface = FontFamilySettings.clearTypeFace()
            }
        }

        requireView().findViewById<ImageButton>(R.id.buttonBiometric).setOnClickListener {
            promptForBiometric()
        }

        requireView().findViewById<TextView>(R.id.pin_entry_sign_out_text).setOnClickListener {
            showDialog(getString(R.string.are_you_sure), diaglogBodyText, true)
        }

        // Forgot PIN clears the stored PIN, tells the host through pinReset and removes the
        // fragment, just as the third failed entry does.
        requireView().findViewById<TextView>(R.id.textview_forgotpin).setOnClickListener {
            mPreferences.edit().putBoolean("hasPIN", false).apply()
            mPreferences.edit().putString("PIN", "").apply()
            mTempPin = ""

            callback?.pinReset()
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
        requireView().findViewById<TextView>(R.id.textview_forgotpin).typeface =
            FontFamilySettings.clearTypeFace()

    }

    /**
     * Removes the fragment before telling the host. commit() is asynchronous, so the host's
     * callback can run while the fragment is still attached.
     */
    private fun onCorrectPin() {
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        callback?.authenticationSucceeded(ImcAnalyticsController.AuthenticationType.PIN)
    }

    /**
     * Both methods have empty default bodies, so a host overrides only what it needs. result
     * defaults to null, and the PIN path never passes one.
     */
    interface PinFragmentListener {
        fun authenticationSucceeded(
            authType: ImcAnalyticsController.AuthenticationType,
            result: FingerprintManagerCompat.AuthenticationResult? = null
        ) {}

        fun pinReset() {}
    }

    /**
     * The dialog reports confirmation back to this fragment through deleteItemConfirmed. With no
     * activity, the dialog is built but not shown.
     */
    private fun showDialog(title: String, body: String, delete: Boolean) {
        val fragmentManager = activity?.supportFragmentManager
        dialog = MonitoredInfoDialogFragment.newInstance(
            this,
            title, body, delete,
            R.drawable.ic_tooltipemail72px
        )

        fragmentManager?.let {
            dialog?.show(fragmentManager, "monitoredInfoDialog")
        }
    }

    /**
     * Field definition for the PIN input, carrying a NotBlank constraint with its message.
     */
    private fun createPinElement() = EnrollmentElement(
        "PIN", null, null, null, mutableListOf(
            EnrollmentConstraint("PIN is Required", null, null, "NotBlank", null, null)
        ), "pin"
    )

    /**
     * A new authenticator is created for each prompt. Only success is overridden here: it removes
     * the fragment and reports FINGERPRINT to the host.
     */
    private fun promptForBiometric() {
        biometricAuthenticator = BiometricAuthenticator.instance(
            requireActivity(),
            this,
            object : BiometricAuthenticator.Listener {
                override fun onBiometricAuthSucceeded() {

                    activity?.supportFragmentManager?.beginTransaction()?.remove(this@PinEntryFragment)?.commit()
                    callback?.authenticationSucceeded(ImcAnalyticsController.AuthenticationType.FINGERPRINT)
                }
            }
        )
        context?.let {
            biometricAuthenticator.authenticateAndDecrypt(it)
        }
    }

    /**
     * Called when the sign-out dialog is confirmed; it forwards to the host's SignOutListener if
     * one is set.
     */
    override fun deleteItemConfirmed() {
        listener?.onSignOutPressed()
    }
    interface SignOutListener {
        fun onSignOutPressed()
    }

}
