/*
 * Collects a membership number on a screen built from the product selection passed in the
 * launching intent, and sends it to the injected presenter to be checked. onLoadedBranding stores
 * the branding and builds the form field, so both must be set before onPostCreate reads them.
 * Typing in the field turns the call-to-action button on or off, and either that button or the
 * keyboard action sends the value to the presenter. The presenter answers through
 * getValidationResponseObject. On success, that method picks the bundle whose price type matches
 * the response and starts enrollment with it.
 */
package com.vellania.imc.activities

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MemberValidationResponse
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.presenters.ValidationPresenter
import com.vellania.imc.mvp.viewcontracts.ValidationView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.ImcMemberValidationFormField
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.util.RxUserValidator

import javax.inject.Inject

import timber.log.Timber

class MemberValidationActivity : ImcBaseActivity(), ValidationView {
    var lastClickTime: Long = 0
    val DOUBLE_CLICK_TIME_DELTA: Long = 1000
    @Inject
    lateinit var presenter: ValidationPresenter

    /**
     * Set in onLoadedBranding and read by onPostCreate, initializeToolbar and
     * inputValidationCheck; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var branding: Branding
    /**
     * Built in onLoadedBranding from one not-blank constraint and the presenter's API cast to
     * RxUserValidator.
     */
    private lateinit var validationCodeField: ImcMemberValidationFormField
    /**
     * Assigned only when the selection's bundles list is non-null; launchEnrollment searches it
     * for the bundle to enroll in.
     */
    lateinit var bundles: List<ProductSelectionResponse.Bundle>
    /**
     * Assigned only by launchEnrollment when a price type matches; its isInitialized check decides
     * whether enrollment starts.
     */
    private lateinit var returnedBundle: ProductSelectionResponse.Bundle
    /**
     * Read from the "productSelection" extra; it is null when that extra is missing or holds
     * another type.
     */
    private var selectionResponse: ProductSelectionResponse? = null
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The content is set before any findViewById call, so every lookup below, including those
        // in initializeToolbar, resolves against this layout.
        setContentView(R.layout.activity_member_validation)
        initializeToolbar()
        selectionResponse = intent?.extras!!.get("productSelection") as? ProductSelectionResponse
        // Without a selection, onPostCreate returns here with only the toolbar set up: no field,
        // texts or listeners.
        if (selectionResponse == null) return
        selectionResponse?.bundles?.let { bundles = it }

        val container =
            findViewById<FrameLayout>(R.id.framelayout_verification_contentcontainer)
        // The form view is inflated with the base context and the current branding, then placed in
        // the content container.
        container.addView(validationCodeField.inflateFormView(baseContext, branding))

        findViewById<TextView>(R.id.validation_page_title).setText("Enter your Northwind Membership number.")
        findViewById<TextView>(R.id.validation_field_suggestive_text).setText("*If your number starts with any 0's, skip them.")
        findViewById<TextView>(R.id.validation_page_description).setText("Your code will allow you to sign up for our special plan.")
        findViewById<ImcProgressButton>(R.id.button_validation_cta).text = "NEXT"
        // The button starts disabled; inputValidationCheck enables it once the field holds text.
        findViewById<ImcProgressButton>(R.id.button_validation_cta).setEnabled(false)

        findViewById<LottieAnimationView>(R.id.imageview_validationpage_animation).setImageAssetsFolder("LottieImageAssets/images")
        // Playback starts 250 ms after posting, and only if the view can still be found when the
        // callback runs.
        findViewById<LottieAnimationView>(R.id.imageview_validationpage_animation).postDelayed({
            if (findViewById<LottieAnimationView>(R.id.imageview_validationpage_animation) != null) {
                findViewById<LottieAnimationView>(R.id.imageview_validationpage_animation).playAnimation()
            }
        }, 250)

        // A tap sends the current field value to the presenter, whose answer arrives in
        // getValidationResponseObject.
        findViewById<ImcProgressButton>(R.id.button_validation_cta).setOnClickListener {
            presenter.ctaClicked(validationCodeField.value)
        }

        validationCodeField.inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Returning true consumes every editor action, so any IME action submits just like the
        // CTA, and only while the CTA is enabled.
        validationCodeField.inputEditText.setOnEditorActionListener { textView, i, keyEvent
            ->
            if (findViewById<ImcProgressButton>(R.id.button_validation_cta).isEnabled)
                presenter.ctaClicked(validationCodeField.value)
            true
        }
        // Tapping the field schedules a scroll to the bottom of the page.
        validationCodeField.inputEditText.setOnClickListener {
            scrollToBottomOfView()
        }

        // Each change in the field re-runs inputValidationCheck, which keeps the button's enabled
        // state in step with the text.
        validationCodeField.onChangeFunction = {
            inputValidationCheck()
        }
    }

    private fun scrollToBottomOfView() {
        // Scroll so that the bottom of the last child becomes visible
        findViewById<ScrollView>(R.id.member_validation_scroll_view).postDelayed({
            val lastView = findViewById<ScrollView>(R.id.member_validation_scroll_view).getChildAt(
                findViewById<ScrollView>(
                    R.id.member_validation_scroll_view
                ).childCount - 1
            )
            val bottom = lastView.bottom + findViewById<ScrollView>(
                R.id.member_validation_scroll_view
            ).paddingBottom
            val sy = findViewById<ScrollView>(R.id.member_validation_scroll_view).scrollY
            val sh = findViewById<ScrollView>(R.id.member_validation_scroll_view).height
            // delta is how far the padded bottom lies below the visible area. With a last-child
            // bottom of 1200, padding of 16, scrollY of 300 and height of 800, delta is 1216 -
            // 1100 = 116, so the page scrolls down 116 px; a negative delta scrolls up.
            val delta = bottom - (sy + sh)

            findViewById<ScrollView>(R.id.member_validation_scroll_view).smoothScrollBy(0, delta)
        }, 500)
    }

    override fun showError(title: String?, message: String?) {
        // Only the message is shown, as the field's error text; the title is ignored.
        validationCodeField.errorMessage = message
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        this.branding = branding
        // The field needs the presenter's API, so the presenter must already be injected when
        // branding arrives.
        validationCodeField = ImcMemberValidationFormField(
            createValidationElement(),
            presenter.provideApi() as RxUserValidator
        )
    }

    override fun onViewIsReady() {
        // Registers this activity as the presenter's view, after which the presenter can call back
        // into the ValidationView methods.
        presenter.setView(this)

    }

    override fun showLoading(isLoading: Boolean) {
        // Progress is shown on the button itself; loadStarted and loadEnded do nothing, so
        // showLoading is the only loading indicator.
        findViewById<ImcProgressButton>(R.id.button_validation_cta).isLoading = isLoading
    }

    override fun loadStarted() {

    }

    override fun loadEnded() {
       
    }

    override fun getValidationResponseObject(memberValidationResponse: MemberValidationResponse?) {
        // valid 0 shows the response's error text, valid 1 launches enrollment, and a null
        // response, a null valid or any other number only stops loading, disables the button and
        // logs.
        when (memberValidationResponse?.valid) {
            0 -> {
                ImcAnalyticsController.trackCostcoMembershipValidation(ImcAnalyticsController.Result.FAILURE)
                findViewById<ImcProgressButton>(R.id.button_validation_cta).isLoading = false
                showError("", memberValidationResponse?.errorText)
                // After a failure the button stays disabled until the next edit, when
                // inputValidationCheck enables it again.
                findViewById<ImcProgressButton>(R.id.button_validation_cta).setEnabled(false)
            }
            1 -> {
                ImcAnalyticsController.trackCostcoMembershipValidation(ImcAnalyticsController.Result.SUCCESS)
                findViewById<ImcProgressButton>(R.id.button_validation_cta).isLoading = false
                launchEnrollment(memberValidationResponse)
            }
            else -> {
                findViewById<ImcProgressButton>(R.id.button_validation_cta).isLoading = false
                findViewById<ImcProgressButton>(R.id.button_validation_cta).setEnabled(false)
                Timber.d("getValidationResponseObhect Error" + memberValidationResponse?.errorText)
            }
        }
    }

    /**
     * Builds one form element whose only constraint is "NotBlank", with the message "Code is
     * Required"; the other constraint arguments are null.
     */
    private fun createValidationElement(): EnrollmentElement {
        val constraints = ArrayList<EnrollmentConstraint>()
        constraints.add(
            EnrollmentConstraint(
                "Code is Required",
                null,
                null,
                "NotBlank",
                null,
                null
            )
        )
        return EnrollmentElement("Validation", "MBR#", null, null, constraints, "validation")
    }

    private fun initializeToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_validation_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        title = "Northwind Membership"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Tints the back icon with the branding's primary color, so branding must be set before
        // this runs.
        findViewById<Toolbar>(R.id.toolbar_validation_toolbar).navigationIcon?.setColorFilter(
            branding.theme.colors.primaryColor(),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<Toolbar>(R.id.toolbar_validation_toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white_opaque
            )
        )
        // Toolbar navigation acts like the system back button.
        findViewById<Toolbar>(R.id.toolbar_validation_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun inputValidationCheck() {
        findViewById<ImcProgressButton>(R.id.button_validation_cta).setEnabled(
            !validationCodeField.value.isNullOrEmpty()
        ) // enable the CTA only when the input field is not empty
        // The theme is applied only when the button is enabled; disabling it here does not reset
        // the theme.
        if (findViewById<ImcProgressButton>(R.id.button_validation_cta).isEnabled) {
            findViewById<ImcProgressButton>(R.id.button_validation_cta).configureWithV3Theme(
                branding.theme
            )
        }
    }

    /**
     * A bundle with a null price is skipped. Any price whose typeNumber matches selects that
     * bundle, and later matches overwrite earlier ones. With no match, returnedBundle stays
     * unassigned and enrollment is not launched.
     */
    private fun launchEnrollment(memberValidation: MemberValidationResponse?) {
        if (bundles != null) {
            for (bundle in bundles) {
                for (price in bundle.price ?: continue) {
                    if (price.typeNumber == memberValidation?.typeNumber)
                        returnedBundle = bundle
                }
            }
        }

        // Requires both a selection and a matched bundle; the response's typeNumber is also passed
        // on as the "subtype" extra.
        if (selectionResponse != null && ::returnedBundle.isInitialized) {
           
            val launchIntent =
                EnrollmentActivity.getLaunchIntent(this, returnedBundle, selectionResponse!!, null)
            launchIntent.putExtra("subtype", memberValidation?.typeNumber)
            this@MemberValidationActivity.startActivity(launchIntent)
            (this@MemberValidationActivity).overridePendingTransition(
                R.anim.enter_slide_from_right,
                R.anim.exit_slide_out_left
            )
        }
    }
}
