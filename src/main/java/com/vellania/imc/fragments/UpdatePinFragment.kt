/*
 * Runs a two-round PIN change on an on-screen digit keypad. The user types six digits, types them
 * again, and on a match the PIN is written to encrypted shared preferences and the fragment
 * removes itself from its activity. onCreateView opens the preferences, onViewCreated builds the
 * display field and wires one shared listener to the ten digit buttons, and showCreatePin resets
 * the screen to the first round. The listeners share state through userEntered (digits typed this
 * round), mTempPin (the first round's PIN, empty during the first round) and
 * isReEnterPinScreenActive, which the back key and the toolbar arrow read to choose between
 * stepping back a round and closing.
 */
package com.vellania.imc.fragments

import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.TextInputFormField
import com.fentara.util.setMaxLength
import com.google.gson.Gson

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for recreation; branding then comes back through the saved-state bundle as JSON instead.
 */
class UpdatePinFragment (var branding: Branding = Branding()) : Fragment() {

	companion object {
		/**
		 * Also sets the number of dashes in the "------" placeholder and the field's maximum
		 * length.
		 */
		const val PIN_LENGTH: Int = 6
		const val PIN_ENTRY_FRAGMENT_TAG = "pin_entry_fragment_tag"
	}

	/**
	 * Holds the first round's six digits; an empty value marks the first round, which the keypad
	 * listener uses to choose its branch.
	 */
	private var mTempPin: String = ""
	private var isReEnterPinScreenActive: Boolean = false

	/**
	 * Fetches or creates the AES256-GCM master key alias used to open the encrypted preferences in
	 * onCreateView.
	 */
	private val masterKeys = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

	lateinit var mPreferences: SharedPreferences
	lateinit var pinEntryField: TextInputFormField
	/**
	 * Collects only the digits typed in the current round, separate from the dashed text that the
	 * field displays.
	 */
	private var userEntered: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Restores the branding written by onSaveInstanceState, replacing the constructor default
		// after recreation.
		savedInstanceState?.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString("branding", Gson().toJson(branding))
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		view?.apply {
			// The root view must be focusable and hold focus, or its key listener would never
			// receive the back key.
			isFocusableInTouchMode = true
			requestFocus()
			setOnKeyListener { _, keyCode, event ->
				if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					onBackPressed()
					return@setOnKeyListener true
				}

				false
			}
		}


	}
	/**
	 * Counts mismatched confirmation rounds for the life of this instance; the shown code only
	 * increments it.
	 */
	private var pinFailed = 0

	private fun onCorrectPin() {
		activity?.supportFragmentManager?.beginTransaction()
				?.remove(this)
				?.commit()

	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		userEntered = ""
		// Opened here, before onViewCreated runs, because the keypad and forgot-PIN listeners read
		// and write it.
		mPreferences = EncryptedSharedPreferences.create(
				"imc_prefs",
				masterKeys,
				ImcApplication.app.baseContext,
				EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
				EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)

		return inflater.inflate(R.layout.fragment_pin_entry, container, false)
	}

	private fun showCreatePin() {
		// Returns the screen to the first round; clearing mTempPin at the end makes the next full
		// entry count as a new first PIN.
		requireView().findViewById<TextView>(R.id.pin_entry_sign_out_text).visibility = View.GONE
		requireView().findViewById<FrameLayout>(R.id.pin_entry_bottom_view).visibility = View.GONE
		requireView().findViewById<TextView>(R.id.pin_entry_info_text).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.pin_entry_info_text).setText(getString(R.string.mobile_pin_message_edit))
		requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).setText("Edit PIN")

		// Needs pinEntryField, so it can only be called after onViewCreated has assigned it.
		pinEntryField.setText("------")

		requireView().findViewById<TextView>(R.id.pin_entry_sign_out_text).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<TextView>(R.id.pin_entry_info_text).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).typeface = FontFamilySettings.boldTypeFace()
		pinEntryField.getInputEditText().typeface = FontFamilySettings.clearTypeFace()
		mTempPin = ""
	}

	private fun onBackPressed() {
		// On the confirmation round, back discards the typed digits and returns to the first
		// round; on the first round, back closes the fragment.
		if (isReEnterPinScreenActive) {
			userEntered = ""
			showCreatePin()
			isReEnterPinScreenActive = false
		} else if (!isReEnterPinScreenActive) {
			activity?.supportFragmentManager?.beginTransaction()
					?.remove(this)
					?.commit()
		}
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Must come before showCreatePin, which uses this lateinit field.
		pinEntryField = TextInputFormField(createPinElement())
		requireView().findViewById<LinearLayout>(R.id.etlayout_pin_entry)
				.addView(pinEntryField.inflateFormView(requireContext(), branding))

		pinEntryField.getInputEditText().apply {
			textSize = 28f
			letterSpacing = 1.15f
			// TYPE_NULL gives the field no keyboard input type, so digits arrive through the
			// keypad buttons below.
			inputType = InputType.TYPE_NULL
		}

		pinEntryField.setText("------")
		pinEntryField.getInputEditText().setMaxLength(PIN_LENGTH)
		pinEntryField.getInputEditText().textAlignment = View.TEXT_ALIGNMENT_CENTER

		requireView().findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)?.apply {
			background = ColorDrawable(branding.theme.colors.primaryColor())
		}

		showCreatePin()

		// INVISIBLE hides the biometric button but keeps its space in the layout.
		requireView().findViewById<ImageButton>(R.id.buttonBiometric).visibility = View.INVISIBLE

		// One listener serves all ten digit buttons and takes the digit from the pressed button's
		// text.
		val buttonOnClickListener = View.OnClickListener {
			val c = (it as Button)
			if (userEntered.length < PIN_LENGTH) {
				userEntered += c.text

				var text = pinEntryField.getInputEditText().text.toString()

				// Fills the first remaining dash with the digit, e.g. "4" turns "------" into
				// "4-----" and then "7" gives "47----".
				text = text.replaceFirst('-', c.text[0], true)
				pinEntryField.getInputEditText().setText(text)
				pinEntryField.getInputEditText().setSelection(pinEntryField.getInputEditText().text.toString().length)

				// A sixth digit triggers one of three outcomes: store it as the first PIN, save it
				// on a match, or count a failed round.
				if (userEntered.length == PIN_LENGTH) {
					if (mTempPin.isEmpty()) {
						isReEnterPinScreenActive = true
						pinEntryField.setText("")
						requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).setText(getString(R.string.mobile_pin_title_reenter))
						requireView().findViewById<TextView>(R.id.pin_entry_info_text).setText(getString(R.string.mobile_pin_message_reenter))

						// Saves the first entry and clears the round, so the same six buttons now
						// feed the confirmation round.
						mTempPin = userEntered
						userEntered = ""
						pinEntryField.setText("------")

						ImcAnalyticsController.trackScreenChange(Screen.MOBILE_PIN_1, Screen.MOBILE_PIN_2)
					} else if (mTempPin.isNotEmpty() && userEntered == mTempPin) {
						// Saves the confirmed PIN together with the HAS_PIN flag before the
						// fragment closes itself.
						mPreferences.edit().putString("PIN", userEntered).putBoolean(HAS_PIN, true).apply()
						mTempPin = ""

						ImcAnalyticsController.trackMobilePin(ImcAnalyticsController.Result.SUCCESS)

						activity?.supportFragmentManager?.beginTransaction()
								?.remove(this)
								?.commit()
					} else {
						if (mTempPin.isNotEmpty() && userEntered != mTempPin) {
							ImcAnalyticsController.trackMobilePin(ImcAnalyticsController.Result.FAILURE)
							requireView().findViewById<TextView>(R.id.pin_entry_info_text).text = resources.getString(R.string.mobile_pin_does_not_match)
							userEntered = ""
							pinEntryField.setText("------")
						}
						// Compares with the PIN already saved, read with a null default, so an
						// absent key never matches.
						if (userEntered.isNotEmpty() && userEntered == mPreferences.getString("PIN", null)){
							onCorrectPin()
						} else {
							userEntered = ""
							pinEntryField.setText("------")
							// The third failed round closes the fragment and keeps the stored
							// PIN; the toast is still shown.
							if (++pinFailed > 2) {
								mTempPin = ""
								activity?.supportFragmentManager?.beginTransaction()
										?.remove(this)
										?.commit()
							}
							Toast.makeText(context, getString(R.string.wrong_pin), Toast.LENGTH_LONG).show()
						}

					}
				}
			} else {
				// Runs when six digits are already held: entry restarts with the pressed digit as
				// the only character shown.
				pinEntryField.setText("")
				userEntered = ""
				userEntered += c.text

				pinEntryField.setText(c.text.toString())
			}

		}

		requireView()
				.findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)
				?.apply {
					navigationIcon?.setTint(this@UpdatePinFragment.resources.getColor(R.color.white_opaque, null))
				}

		requireView()
				.findViewById<Toolbar>(R.id.toolbar_pin_entry_toolbar)
				?.setNavigationOnClickListener { onBackPressed() }

		requireView().findViewById<Button>(R.id.button0).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button0).typeface = FontFamilySettings.clearTypeFace()

		requireView().findViewById<Button>(R.id.button1).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button1).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button2).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button2).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button3).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button3).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button4).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button4).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button5).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button5).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button6).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button6).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button7).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button7).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button8).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button8).typeface = FontFamilySettings.clearTypeFace()
		requireView().findViewById<Button>(R.id.button9).setOnClickListener(
				buttonOnClickListener
		)
		requireView().findViewById<Button>(R.id.button9).typeface = FontFamilySettings.clearTypeFace()

		requireView().findViewById<ImageButton>(R.id.buttonDeleteBack).setOnClickListener {
			if (userEntered.isNotEmpty()) {
				// Drops the last digit; the guard above keeps an empty entry from being trimmed.
				userEntered = userEntered.substring(0, userEntered.length - 1)

				var replacementString = ""
				// Pads with one dash per missing digit, e.g. going from "123" to "12" leaves four
				// missing, so the field shows "12----".
				for (i in 1..(PIN_LENGTH - userEntered.length)) {
					replacementString += "-"
				}

				pinEntryField.getInputEditText().setText(pinEntryField.getInputEditText().text?.subSequence(0, userEntered.length).toString() + replacementString)
				pinEntryField.getInputEditText().setSelection(pinEntryField.getInputEditText().text.toString().length)
			}
		}

		requireView().findViewById<TextView>(R.id.textview_forgotpin).setOnClickListener {
			// Forgetting the PIN blanks the stored value and clears HAS_PIN, then closes the
			// fragment without asking for confirmation.
			mPreferences.edit().putString("PIN", "").putBoolean(HAS_PIN, false).apply()
			mTempPin = ""
			activity?.supportFragmentManager?.beginTransaction()
					?.remove(this)
					?.commit()
		}
	}

	/**
	 * Builds the element behind the display field with a single NotBlank constraint carrying the
	 * "PIN is Required" message.
	 */
	private fun createPinElement() : EnrollmentElement {
		val constraints: ArrayList<EnrollmentConstraint> = ArrayList()
		constraints.add(
				EnrollmentConstraint(
						"PIN is Required",
						null,
						null,
						"NotBlank",
						null,
						null
				)
		)

		return EnrollmentElement(
				"PIN",
				null,
				null,
				null,
				constraints,
				"pin"
		)
	}
}
