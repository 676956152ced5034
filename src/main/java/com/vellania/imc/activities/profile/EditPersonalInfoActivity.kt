/*
 * Shows a profile edit form for first name, last name, an optional email and phone, prefilled from
 * a SubscriberInfoItem passed in the launching intent under SUBSCRIBER_INFO. onCreate builds each
 * field with its constraints and appends it to the body layout, then wires Save and Close to run
 * each field's validator; the name validators set flags that gate the call to the injected
 * presenter's updateSubscriberInfo. The presenter answers through the contract methods: onSuccess
 * copies the saved values into the item and returns it as an OK result, while showLoading,
 * offlineError and showToast surface progress and errors. Branding arrives later through
 * onLoadedBranding, which recolours the status bar, toolbar and buttons and attaches the Cancel
 * handler.
 */
package com.vellania.imc.activities.profile

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.security.crypto.EncryptedSharedPreferences

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter
import com.vellania.imc.mvp.viewcontracts.profile.EditPersonalInfoContract
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.GravityCompoundDrawable
import com.vellania.imc.utils.StringFormatting
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.triggerRestart
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.EmailField
import com.fentara.enrollment.fields.PhoneNumberField
import com.fentara.enrollment.fields.TextInputFormField
import com.zalmeto.epswidgetlibrary.view.snackbar.WLSnackbar

import javax.inject.Inject

import kotlin.math.roundToInt

class EditPersonalInfoActivity : ImcBaseActivity(), EditPersonalInfoContract.ActivityView {

    /**
     * Set true only inside the first-name validation callback on a Save tap, and reset to false at
     * the start of every tap; together with mValidateLastnameValue it gates the update call.
     */
    var mValidateNameValue = false
    var mValidateLastnameValue = false
    /**
     * Starts true and is set true again when the email field is skipped; the email callback sets
     * it to false when the email validates, and its value is passed as the last argument to
     * updateSubscriberInfo.
     */
    var mValidateEmailValue = true
    /**
     * Form fields created by the add methods in onCreate; emailPin stays null when the presenter
     * reports the email is the user id.
     */
    var firstNamePin: TextInputFormField? = null
    var lastNamePin: TextInputFormField? = null
    var emailPin: EmailField? = null
    var phoneNumberPin: PhoneNumberField? = null

    /**
     * Copy of the item from the launching intent; it may be null, and onSuccess writes the saved
     * values into it before returning it.
     */
    private var subscriberInfoItem: SubscriberInfoItem? = null

    @Inject
    lateinit var mPresenter: EditPersonalInfoPresenter

    // region onCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Slide-in-from-right pair for opening; the slide-from-left pair is applied on back and on
        // destroy.
        super.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_edit_personal_info)

        // A session without a first name triggers a restart, but onCreate does not return here and
        // keeps building the screen.
        if (mPresenter.mSession.getFullName()["firstName"] == null) triggerRestart()

        // Values are stored with AES256-GCM and keys with AES256-SIV in the file named imc_prefs,
        // assigned to the inherited mPreferences using the inherited masterKeys.
        mPreferences =
            EncryptedSharedPreferences.create("imc_prefs",
                masterKeys,
                this,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

        // Read before the add methods run because each one prefills its input from this item.
        subscriberInfoItem = this.intent.getParcelableExtra(SUBSCRIBER_INFO)

        val toolbar = findViewById<Toolbar>(R.id.tbEditPersonalInfoAct)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val tbEditPersonalInfoTitle = findViewById<TextView>(R.id.tbEditPersonalInfoTitle)
        tbEditPersonalInfoTitle.setTypeface(FontFamilySettings.boldTypeFace())

        // Fields are appended to the body layout in call order, so this order is the on-screen
        // order.
        addFirstNameField()
        addLastNameField()
        // When the email is the user id no email field is shown, and the save path falls back to
        // the original email.
        if (!mPresenter.isEmailAsUserId()) {
            addEmailField()
        } else {
            mValidateEmailValue = true
        }
        addPhoneField()

        // Typefaces are applied after the fields are inflated; a field whose pin is null is
        // skipped through the safe calls.
        firstNamePin?.errorTextView?.setTypeface(FontFamilySettings.clearTypeFace())
        firstNamePin?.inputEditText?.setTypeface(FontFamilySettings.clearTypeFace())
        firstNamePin?.titleView?.setTypeface(FontFamilySettings.clearTypeFace())
        firstNamePin?.tooltipView?.setTypeface(FontFamilySettings.clearTypeFace())

        lastNamePin?.errorTextView?.setTypeface(FontFamilySettings.clearTypeFace())
        lastNamePin?.inputEditText?.setTypeface(FontFamilySettings.clearTypeFace())
        lastNamePin?.titleView?.setTypeface(FontFamilySettings.clearTypeFace())
        lastNamePin?.tooltipView?.setTypeface(FontFamilySettings.clearTypeFace())

        emailPin?.errorTextView?.setTypeface(FontFamilySettings.clearTypeFace())
        emailPin?.inputEditText?.setTypeface(FontFamilySettings.clearTypeFace())
        emailPin?.titleView?.setTypeface(FontFamilySettings.clearTypeFace())
        emailPin?.tooltipView?.setTypeface(FontFamilySettings.clearTypeFace())

        val btnSaveAndClose = findViewById<Button>(R.id.btnEditPersonalInfoActSaveAndClose)
        btnSaveAndClose.setTypeface(FontFamilySettings.boldTypeFace())
        val btnCancel = findViewById<Button>(R.id.btnEditPersonalInfoActCancel)
        btnCancel.setTypeface(FontFamilySettings.boldTypeFace())

        // The three validate() streams are subscribed in turn, and the update below reads the
        // flags those callbacks set, so it proceeds only if both name callbacks have already
        // marked their fields valid.
        btnSaveAndClose.setOnClickListener {
            mValidateNameValue = false
            mValidateLastnameValue = false
            firstNamePin?.validate()?.subscribe { result ->
                if (result.isValid && nameValidation(firstNamePin?.value ?: "")) {
                    mValidateNameValue = true
                    return@subscribe
                } else if (!nameValidation(firstNamePin?.value ?: "")) {
                    firstNamePin?.errorTextView?.visibility = View.VISIBLE
                    firstNamePin?.errorMessage = this.getString(R.string.apostrophe_start_end)
                    firstNamePin?.errorTextView?.setTypeface(FontFamilySettings.clearTypeFace())
                } else if (result.errorMessage?.isNotEmpty() == true) {
                    firstNamePin?.errorTextView?.visibility = View.VISIBLE
                    firstNamePin?.errorMessage = result.errorMessage
                }
            }
            // The name flags are reset at the start of each tap, so a name must pass again on every
            // tap.
            lastNamePin?.validate()?.subscribe { result ->
                if (result.isValid && nameValidation(lastNamePin?.value ?: "")) {
                    mValidateLastnameValue = true
                    return@subscribe
                } else if (!nameValidation(lastNamePin?.value ?: "")) {
                    lastNamePin?.errorTextView?.visibility = View.VISIBLE
                    lastNamePin?.errorMessage = this.getString(R.string.apostrophe_start_end)
                } else if (result.errorMessage?.isNotEmpty() == true) {
                    lastNamePin?.errorTextView?.visibility = View.VISIBLE
                    lastNamePin?.errorMessage = result.errorMessage
                }
            }
            // The email result does not affect whether the update runs; it only changes the flag
            // passed on and shows the error text when invalid.
            emailPin?.validate()?.subscribe { result ->
                if (result.isValid) mValidateEmailValue = false
                else if (result.errorMessage?.isNotEmpty() == true) {
                    emailPin?.errorTextView?.visibility = View.VISIBLE
                    emailPin?.errorMessage = result.errorMessage
                }
            }

            // `and` evaluates both operands; the update needs both name flags set on this tap.
            if (mValidateLastnameValue and mValidateNameValue) {
                (emailPin?.value ?: subscriberInfoItem?.email)?.let { email ->
                    mPresenter.updateSubscriberInfo(
                        firstNamePin?.inputEditText?.text.toString(),
                        lastNamePin?.inputEditText?.text.toString(),
                        phoneNumberPin?.value.toString(),
                        email,
                        mValidateEmailValue
                    )
                }
            }
        }
    }

    /**
     * Called by the presenter after a successful update; the mutated item is returned under the
     * same SUBSCRIBER_INFO key it arrived with, so the caller reads it back with one key.
     */
    override fun onSuccess(firstName: String, lastName: String, phone: String, email: String) {
        val returnIntent = Intent()
        subscriberInfoItem?.firstName = firstName
        subscriberInfoItem?.lastName = lastName
        subscriberInfoItem?.phone = phone
        subscriberInfoItem?.email = email
        // The cast selects the Parcelable overload of putExtra; a null item produces a null extra.
        returnIntent.putExtra(
            SUBSCRIBER_INFO,
            subscriberInfoItem as Parcelable?
        )
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Toggles the loading overlay by id flBaseLoading, which must be present in the inflated view
     * tree.
     */
    override fun showLoading(value: Boolean) {
        if (value) findViewById<View>(R.id.flBaseLoading).visibility = View.VISIBLE
        else findViewById<View>(R.id.flBaseLoading).visibility = View.GONE
    }

    override fun offlineError() = failureToast(true)

    override fun showError(title: String?, message: String?) {}

    override fun loadStarted() {}

    override fun loadEnded() {}

    /**
     * Shows the message in an error-coloured snackbar over the root view; its OK action only
     * dismisses it.
     */
    override fun showToast(value: String) {
        val rootView = findViewById<ConstraintLayout>(R.id.rootview)
        val bgColor = getColor(R.color.error_background)
        val snackbar = WLSnackbar.make(
            rootView,
            value,
            "OK",
            backgroundColor = bgColor
        )

        snackbar.show()

        snackbar.setAction { snackbar.dismiss() }
    }

    // region Override

    override fun onBackPressed() {
        // The transition is set after super so the slide-from-left animation applies to the
        // closing screen.
        super.onBackPressed()
        super.overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onDestroy() {
        super.overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
        super.onDestroy()
    }

    // region Support

    private fun addFirstNameField() {
        // Builds the dot icon shown beside the error text, wrapped in GravityCompoundDrawable.
        val drawable =
            ContextCompat.getDrawable(
                ImcApplication.app.baseContext,
                R.drawable.ic_a_icon_6_px_notification_dot_6_px
            )

        val drawableError = drawable?.let {
                GravityCompoundDrawable(it)
        }

        drawable?.setBounds(
            0,
            0,
            drawable.intrinsicHeight,
            drawable.intrinsicWidth
        )

        drawable?.let {
            drawableError?.setBounds(
                0,
                0,
                it.intrinsicWidth, it.intrinsicHeight
            )
        }

        // The single constraint is a regex of letters, apostrophes and whitespace with the flag
        // true; apostrophes at the ends are rejected separately by nameValidation on save.
        val constraints = mutableListOf<EnrollmentConstraint>()
        constraints.add(
            EnrollmentConstraint(
                "Only letters, period, space, and apostrophe are allowed.",
                "/^[a-zA-Z'\\s]+$/",
                true,
                "Regex",
                null,
                null
            )
        )

        firstNamePin =
            TextInputFormField(
                EnrollmentElement(
                    "firstNameFieldId",
                    "First Name",
                    "",
                    null,
                    constraints,
                    "textinput"
                )
            )
        // Subviews are configured after inflateFormView returns, and the returned view is then
        // appended to the body layout.
        firstNamePin?.let {
            val firstViewItem = it.inflateFormView(this, null)
            firstNamePin?.errorTextView?.setCompoundDrawables(drawableError, null, null, null)

            firstNamePin?.inputEditText?.setText(subscriberInfoItem?.firstName)
            findViewById<LinearLayout>(R.id.llEditPersonalInfoActBody).addView(firstViewItem)
        }
    }

    /**
     * Same construction as the first-name field, with its own id, title and prefill.
     */
    private fun addLastNameField() {
        val drawable =
            ContextCompat.getDrawable(
                ImcApplication.app.baseContext,
                R.drawable.ic_a_icon_6_px_notification_dot_6_px
            )

        val drawableError = drawable?.let {
            GravityCompoundDrawable(it)
        }

        drawable?.setBounds(
            0,
            0,
            drawable.intrinsicHeight,
            drawable.intrinsicWidth
        )

        drawable?.let {
            drawableError?.setBounds(
                0,
                0,
                it.intrinsicWidth, it.intrinsicHeight
            )
        }

        val constraints = mutableListOf<EnrollmentConstraint>()

        constraints.add(
            EnrollmentConstraint(
                "Only letters, period, space, and apostrophe are allowed.",
                "/^[a-zA-Z'\\s]+$/",
                true,
                "Regex",
                null,
                null
            )
        )

        lastNamePin =
            TextInputFormField(
                EnrollmentElement(
                    "lastNameFieldId",
                    "Last Name",
                    "",
                    null,
                    constraints,
                    "textinput"
                )
            )
        lastNamePin?.let {
            val lastViewItem = it.inflateFormView(this, null)
            lastNamePin?.errorTextView?.setCompoundDrawables(drawableError, null, null, null)

            lastNamePin?.inputEditText?.setText(subscriberInfoItem?.lastName)
            findViewById<LinearLayout>(R.id.llEditPersonalInfoActBody).addView(lastViewItem)
        }
    }

    /**
     * The email field carries one constraint of type Email with no pattern, leaving the check to
     * that type; its tooltip uses the email_you_use string.
     */
    private fun addEmailField() {
        val constraints = mutableListOf<EnrollmentConstraint>()

        constraints.add(
            EnrollmentConstraint(
                "",
                "",
                true,
                "Email",
                null,
                null
            )
        )

        emailPin =
            EmailField(
                EnrollmentElement(
                    "emailFieldId",
                    "Email",
                    getString(R.string.email_you_use),
                    null,
                    constraints,
                    "emailinput"
                )
            )

        emailPin?.let {
            val emailViewItem = it.inflateFormView(this, null)
            emailPin?.tooltipView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            emailPin?.inputEditText?.setText(subscriberInfoItem?.email)
            findViewById<LinearLayout>(R.id.llEditPersonalInfoActBody).addView(
                emailViewItem
            )
        }
    }

    /**
     * The phone field has no constraints, so its validation is never called on save; its value is
     * read directly.
     */
    private fun addPhoneField() {
        phoneNumberPin =
            PhoneNumberField(
                EnrollmentElement(
                    "phoneFieldId",
                    "Phone",
                    getString(R.string.profile_phone_disclosure),
                    null,
                    null,
                    "phoneinput"
                )
            )

        phoneNumberPin?.let {
            val phoneViewItem = it.inflateFormView(this, null)
            phoneNumberPin?.tooltipView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            // phoneRemoveFrontOnes is applied to the input before the stored phone is set into it.
            phoneNumberPin?.inputEditText?.let { textField -> StringFormatting.phoneRemoveFrontOnes(textField) }
            phoneNumberPin?.inputEditText?.setText(subscriberInfoItem?.phone)
            findViewById<LinearLayout>(R.id.llEditPersonalInfoActBody).addView(
                phoneViewItem
            )
        }
    }

    // endregion

    // region Branding

    override fun onLoadedBranding(branding: Branding) {
        // Runs after base branding handling; primary colour drives the status bar, toolbar, Save
        // fill and Cancel outline and text.
        super.onLoadedBranding(branding)

        val primary = branding.theme.colors.primaryColor()

        // Clearing the translucent flag and enabling system bar backgrounds lets statusBarColor
        // take effect.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = primary

        val toolbar: Toolbar = findViewById(R.id.tbEditPersonalInfoAct)
        toolbar.background = ColorDrawable(primary)
        toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())

        // This is the only place Cancel gets a click handler, so Cancel does nothing until
        // branding has loaded.
        findViewById<Button>(R.id.btnEditPersonalInfoActCancel)
            .setOnClickListener { onBackPressed() }

        // SRC_ATOP tints the existing background shape with the primary colour while keeping its
        // outline.
        findViewById<Button>(R.id.btnEditPersonalInfoActSaveAndClose)
            .background
            .setColorFilter(PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP))

        // Converts 2dp to whole pixels; for example a density of 2.625 gives 5.25, rounded to a
        // 5px stroke.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            resources.displayMetrics
        ).roundToInt()

        (
            findViewById<Button>(R.id.btnEditPersonalInfoActCancel)
                .background as GradientDrawable
            ).setStroke(strokeWidth, primary)

        findViewById<Button>(R.id.btnEditPersonalInfoActCancel)
            .setTextColor(primary)
    }

    /**
     * Hands this activity to the presenter once the base class reports the view is ready.
     */
    override fun onViewIsReady() = mPresenter.setView(this)

    // endregion

    // region Helpers

    fun nameValidation(name: String): Boolean {
        val noApostropheAtEnds = !name.endsWith("'") && !name.startsWith("'")
        return noApostropheAtEnds
    }

    companion object {
        /**
         * Intent extra key for both the incoming item and the returned result.
         */
        const val SUBSCRIBER_INFO = "SUBSCRIBER_INFO"
    }
}
