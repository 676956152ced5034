/*
 * Drives the billing step of enrollment. After each page load it builds a form under a plan
 * header, placing the expiration and security-code fields side by side in one row. When both of
 * those fields exist, the form is shown in three groups: the card number, then security code and
 * expiration, then billing name and address. Each grouped field gets a change callback that
 * validates its group and reveals the next one, and a successful card.io scan also reveals the
 * next group. unhideIndex and ccComplete carry that progress between callbacks, and onStop resets
 * the index.
 */
package com.vellania.imc.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcCCNumberField
import com.vellania.imc.utils.ImcCVVInputFormField
import com.vellania.imc.utils.ImcExpirationField
import com.vellania.imc.utils.ImcGroupedEditElement
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.setImeOptionsDone
import com.fentara.enrollment.fields.BaseFormField
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import com.fentara.util.EnrollmentTextUtils

import io.card.payment.CardIOActivity
import io.card.payment.CardType
import io.card.payment.CreditCard

import kotlinx.android.synthetic.main.fragment_enrollment_page.*

class EnrollmentBillingPageFragment : Fragment(), EnrollmentPageView {

    // Horizontal row holding the expiration and security-code views; assigned only when both
    // fields are present in the page.
    private lateinit var cardInfolayout: LinearLayout
    // Typed references to page fields, looked up by id after each page load; ccField also drives
    // card-type images and camera scanning.
    private var expirationField: ImcExpirationField? = null
    private var cvvInputField: ImcCVVInputFormField? = null
    private var ccField: ImcCCNumberField? = null
    // Set once the card step is done, either by a successful scan or by any group validating;
    // while true, fields inflated later stay visible instead of hidden.
    private var ccComplete = false
    // Index into animationGroup of the next group to reveal; values at or past the group count
    // mean every group is shown.
    private var unhideIndex: Int = 0

    companion object {
        /**
         * Request code used to start the card scanner and to recognise its result in
         * onActivityResult.
         */
        private const val CC_SCAN_REQUEST_CODE = 10273
    }

    // Obtained from the hosting activity in onViewCreated; the activity must implement
    // EnrollmentPagePresenterProvider or the cast fails.
    lateinit var mPresenter: EnrollmentPagePresenter

    // Form fields are revealed group by group, each once the previous group validates
    private var animationGroup = listOf(mutableMapOf<BaseFormField<*>, View>(),
        mutableMapOf<BaseFormField<*>, View>(),
        mutableMapOf<BaseFormField<*>, View>())
    // Field ids for each reveal group, parallel to animationGroup by index; a field whose id is in
    // none of these arrays joins no group and gets no change callback.
    private val groupings = arrayOf(arrayOf("account_number"),
        arrayOf("security_code", "expiration_month"),
        arrayOf("bill_first_name",  "bill_address1"))

    private var bundles: List<ProductSelectionResponse.Bundle>? = null

    // Inflates without attaching, since the fragment manager adds the returned view to the
    // container itself.
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View = inflater.inflate(
        R.layout.fragment_enrollment_page, parent, false)

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        textview_enrollmentpage_handholding.typeface = FontFamilySettings.clearTypeFace()
        textview_enrollmentpage_subtitle.typeface = FontFamilySettings.clearTypeFace()
        textview_enrollmentpage_title.typeface = FontFamilySettings.clearTypeFace()
        txtvEnrollmentpageHelpText.typeface = FontFamilySettings.clearTypeFace()
        // Clears any views already in the form container before a page is built.
        linearlayout_enrollmentpage_formcontainer.removeAllViews()
        // The listener reads mPresenter only when clicked, so setting it before the presenter is
        // assigned below does not touch the uninitialised property.
        progressbutton_enrollmentpage_cta.setOnClickListener { mPresenter.ctaClickedOnView(this) }
        mPresenter = (activity as EnrollmentPagePresenterProvider).getEnrollmentPagePresenter()
        bundles = mPresenter.selectionResponse.bundles
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadPageForView(this)
        // When the screen returns with a card number already entered, the card and CVV images are
        // refreshed from the card type detected in that number.
        if (!this.ccField?.value.isNullOrEmpty()) {
            this.updateCreditCardAndCVVImages(this.ccField?.getCardIOTypeFromCreditCardNumber())
        }
    }

    // Handles only the card-scan request. A result carrying a scan copies the number into the card
    // field, sets the card images from the scanned type and reveals the next group with animation,
    // with no validation run. A missing intent or missing scan extra is logged as a failed scan
    // and changes nothing else.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CC_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                val scanResult: CreditCard? = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)

                scanResult?.let {
                    this.ccField?.setText(it.cardNumber)
                    this.updateCreditCardAndCVVImages(it.cardType)
                }
                ImcAnalyticsController.trackCCScanEnded("SUCCESS")
                ccComplete = true
                unhideGroup(true)
            } else {
                ImcAnalyticsController.trackCCScanEnded("FAILURE")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Restarts group reveal from the first group for the next page build; views already shown
        // keep their visibility.
        unhideIndex = 0
    }

    override fun getPageType(): PageType = PageType.BILLING

    override fun onBrandingLoadError(throwable: Throwable?) {
        // Not Implemented
    }

    override fun onLoadedBranding(branding: Branding) {
        // Not Implemented
    }

    // Fills the titles, then the CTA and handholding text, then rebuilds the form, which reads the
    // presenter's productBundle for the plan header.
    override fun onPageLoaded(page: EnrollmentPage, branding: Branding) {
        updateTitlesAfterPageLoad(page, branding)
        updateCtaAndHandholdingAfterPageLoad(page, branding)
        updateElementsAfterPageLoad(page, branding)
    }

    override fun showError(title: String?, message: String?) {
        // Not Implemented
    }

    override fun loadStarted() {
        progressbutton_enrollmentpage_cta.setLoading(true)
    }

    override fun loadEnded() {
        progressbutton_enrollmentpage_cta.setLoading(false)
    }

    // Returns the fragment's root view, which is null before it is created or after it is
    // destroyed.
    override fun getErrorView(): View? = view

    // Sets the card field's scan-button callback to start card.io from this fragment, so the
    // result comes back to this fragment's onActivityResult. The scanner is asked to read the
    // expiry, skip manual entry, confirmation and its logo, return no card image and keep the app
    // theme.
    private fun configureCreditCardCameraCapture(ccField: ImcCCNumberField?) {
        ccField?.apply {
            this.scanCardButtonClickListener = {
                ImcAnalyticsController.trackCCScanStarted()

                val intent = Intent(this@EnrollmentBillingPageFragment.context, CardIOActivity::class.java).apply {
                    putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
                    putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                    putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, 0x61B07F)
                    putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)
                    putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
                    putExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS, "Card will scan automatically.")
                    putExtra(CardIOActivity.EXTRA_RETURN_CARD_IMAGE, false)
                    putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
                }

                this@EnrollmentBillingPageFragment.startActivityForResult(intent, CC_SCAN_REQUEST_CODE)
            }
        }
    }

    // The name field's bottom margin and the address field's top margin both take
    // vertical_billing_field_padding. billing_side_margin goes right of the expiration input and
    // left of the CVV input, opening a gap in their shared row. Dimensions are truncated to whole
    // pixels by toInt, and with no context the margins stay unchanged.
    private fun configureMarginAndPaddingForBillingFields(cvvInputField: ImcCVVInputFormField?,
        expirationField: ImcExpirationField?,
        billNameField: ImcGroupedEditElement?,
        billAddressField: ImcGroupedEditElement?) {

        val verticalFieldOffset = this.context?.resources?.getDimension(
            R.dimen.vertical_billing_field_padding)?.toInt()
        verticalFieldOffset?.apply {
            (billNameField?.layout?.layoutParams as LinearLayout.LayoutParams).bottomMargin = verticalFieldOffset
            (billAddressField?.layout?.layoutParams as LinearLayout.LayoutParams).topMargin = verticalFieldOffset
        }

        val expirationInputParams = expirationField?.inputEditText?.layoutParams as LinearLayout.LayoutParams
        val cvvParams = cvvInputField?.inputEditText?.layoutParams as LinearLayout.LayoutParams
        val billingFieldSideMargin = this.context?.resources?.getDimension(R.dimen.billing_side_margin)?.toInt()
        billingFieldSideMargin?.apply {
            expirationInputParams.rightMargin = this
            cvvParams.leftMargin = this
        }
    }

    // Builds the change callback for a field in group index. The callback tries to reveal group
    // index + 1; for the card-number field it first refreshes the card and CVV images from the
    // type detected in the current number.
    private fun getOnChangeFunction(isCreditCard: Boolean, map: MutableMap<BaseFormField<*>, View>,
        index: Int): () -> Unit = {
        if (isCreditCard) {
            updateCreditCardAndCVVImages(this.ccField?.getCardIOTypeFromCreditCardNumber())
        }
        groupOnChangeListener(map, index + 1)
    }

    private fun updateCreditCardAndCVVImages(cardType: CardType?) {
        this.ccField?.updateCreditCardImage(cardType)
        this.cvvInputField?.updateCvvDetails(cardType)
    }

    // Reveals the next group only when every field in map validates and index is the group waiting
    // to be revealed. Each validation is awaited with blockingGet on the calling thread, and
    // reduceRight needs a non-empty map. Example: after the first build unhideIndex is 1, so a
    // valid card number (group 0, index 1) reveals group 1 and moves unhideIndex to 2. Later edits
    // to group 0 then pass index 1, which no longer matches.
    private fun groupOnChangeListener(map: MutableMap<BaseFormField<*>, View>, index: Int) {
        if (map.map { (k, _) ->
                (k.validate().blockingGet() as BaseFormField.ValidationResult).isValid
            }.reduceRight { isValid, acc -> isValid && acc } && unhideIndex == index
        ) {
            ccComplete = true
            unhideGroup(true)
        }
    }

    // Adds the plan header, then the fields. With both the security-code and expiration fields
    // present, they share one row and all fields are grouped for staged reveal. Otherwise every
    // field is inflated as is, visible and outside any group. Nothing is added when the fragment
    // has no context.
    private fun setupBilling(page: EnrollmentPage, branding: Branding) {
        setupPlanHeader()

        context?.let {
            val cvvField = page.fields.firstOrNull { it.id == "security_code" }
            val expirationMonthField = page.fields.firstOrNull { it.id == "expiration_month" }
            if (isCVVOrExpirationNotPresent(cvvField, expirationMonthField)) {
                inflateAllBillingViews(it, page, branding)
            } else {
                combineCVVAndExpirationFieldsThenInflateAllBillingViews(it, page, branding,
                    cvvField, expirationMonthField)
            }
        }
    }

    // True when either field is null.
    private fun isCVVOrExpirationNotPresent(first: BaseFormField<*>?,
        second: BaseFormField<*>?): Boolean = !(first != null && second != null)

    // Inflated with no parent, so the root's XML layout params are not applied; params with the
    // plan_header_bottom_padding margin are set here only when a context exists.
    private fun setupPlanHeader() {
        val headerView = layoutInflater.inflate(R.layout.widget_enrollment_plan_header, null)

        val bottomPadding = this.context?.resources?.getDimension(R.dimen.plan_header_bottom_padding)?.toInt()
        bottomPadding?.apply {
            headerView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT).apply {
                bottomMargin = bottomPadding
            }
        }

        headerView.findViewById<TextView>(R.id.plan_name).text = mPresenter.productBundle.name
        // Shows the first price entry with a period suffix: frequency Monthly gives mo and
        // anything else gives yr, so a price of 9.99 monthly reads 9.99/mo.
        headerView.findViewById<TextView>(R.id.plan_price).text = "${mPresenter.productBundle?.price
            ?.get(0)?.price}/${if (mPresenter.productBundle?.price?.get(0)?.frequency == "Monthly") "mo" else
            "yr"}"

        linearlayout_enrollmentpage_formcontainer.addView(headerView)
        headerView.findViewById<TextView>(R.id.plan_name).paintFlags =
            Paint.UNDERLINE_TEXT_FLAG

        // Tapping the header opens the bundle details screen with its CTA hidden through the
        // shouldHideCta extra.
        headerView.setOnClickListener {
            context?.let {
                val intent = BundleDetailsPopupActivity.newInstance(it, mPresenter.productBundle,
                    null, null, mPresenter.selectionResponse, null)
                intent.putExtra("shouldHideCta", true)
                startActivity(intent)
            }
        }
    }

    // Adds every field's view in page order, with no hiding or grouping.
    private fun inflateAllBillingViews(context: Context, page: EnrollmentPage, branding: Branding) {
        page.fields.forEach {
            linearlayout_enrollmentpage_formcontainer.addView(it.inflateFormView(context, branding))
        }
    }

    // Inflates all fields, lifts the security-code and expiration views out of the list and places
    // them in one row at the earlier of their two positions. The expiration index is taken after
    // the security code is removed, so the minimum still lands on the earlier original slot.
    // Example: account_number, expiration_month, security_code, bill_first_name gives CVV index 2,
    // leaving three entries. Expiration index 1 then leaves two, and the row goes in at 1, between
    // account_number and bill_first_name. Group 0 is then shown without animation, and unhideIndex
    // moves to 1.
    private fun combineCVVAndExpirationFieldsThenInflateAllBillingViews(it: Context,
        page: EnrollmentPage,
        branding: Branding,
        cvvEnrollmentField: BaseFormField<*>?,
        expirationEnrollmentField: BaseFormField<*>?) {
        // Kept in step with mutableInflatedFields, so an index found in one list addresses the
        // same entry in the other.
        val mutableFields = page.fields.toMutableList()
        val mutableInflatedFields = getAllEnrollmentElementsOnBillingScreen(mutableFields, it, branding)
        val securityCodeIndex = mutableFields.indexOf(cvvEnrollmentField)
        val securityCodeView = updateViewAndRemoveFromElements(securityCodeIndex,
            mutableFields, mutableInflatedFields)
        val expirationMonthIndex = mutableFields.indexOf(expirationEnrollmentField)
        val expirationMonthView = updateViewAndRemoveFromElements(expirationMonthIndex, mutableFields,
            mutableInflatedFields)
        setImeOptionsDone(securityCodeView, mPresenter, this)
        cardInfolayout = setupCardInformationLayout(expirationMonthView, securityCodeView)
        mutableInflatedFields.add(minOf(securityCodeIndex, expirationMonthIndex), cardInfolayout)

        mutableInflatedFields.forEach {
            linearlayout_enrollmentpage_formcontainer.addView(it)
        }
        unhideGroup(false)
    }

    // Inflates each field in order. Until the card step is complete, every field except
    // account_number starts INVISIBLE, which keeps its space in the layout. Each field is also
    // filed with its view into its reveal group.
    private fun getAllEnrollmentElementsOnBillingScreen(mutableFields: MutableList<BaseFormField<*>>,
        context: Context, branding: Branding): MutableList<View> {
        return mutableFields.map {
            val billingView = it.inflateFormView(context, branding)
            if (!ccComplete && it.id != "account_number") {
                billingView.visibility = View.INVISIBLE
            }
            addToAnimationGroup(it, billingView)

            billingView
        }.toMutableList()
    }

    // Removes the view and field at viewIndex from both parallel lists. It returns the view with
    // weight 1, so the two views in the card row split its width equally under the row's weightSum
    // of 2.
    private fun updateViewAndRemoveFromElements(viewIndex: Int, mutableFields: MutableList<BaseFormField<*>>,
        mutableInflatedFields: MutableList<View>): View {
        val view = mutableInflatedFields[viewIndex]
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        mutableInflatedFields.removeAt(viewIndex)
        mutableFields.removeAt(viewIndex)
        return view
    }

    private fun setupCardInformationLayout(expirationMonthView: View,
        securityCodeView: View): LinearLayout {
        // The row fills the width and wraps its height; TOP gravity aligns the two children at the
        // top when their heights differ.
        cardInfolayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            gravity = Gravity.TOP
        }
        // Expiration goes on the left and CVV on the right, which matches the side margins set in
        // configureMarginAndPaddingForBillingFields.
        cardInfolayout.addView(expirationMonthView)
        cardInfolayout.addView(securityCodeView)

        return cardInfolayout
    }

    // Applies the title theme and text. A null subtitle is hidden with GONE so it takes no space;
    // otherwise the subtitle is themed and filled.
    private fun updateTitlesAfterPageLoad(page: EnrollmentPage, branding: Branding) {
        val headerTextView = requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title)
        headerTextView.applyTitleTheme(branding.theme)
        requireView().findViewById<TextView>(R.id.textview_enrollmentpage_title).text = page.title
        if (page.subtitle == null) {
            requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).visibility = View.GONE
        } else {
            val subtitleTextView = requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle)
            subtitleTextView.applySubtitleTheme(branding.theme)

            requireView().findViewById<TextView>(R.id.textview_enrollmentpage_subtitle).text = page.subtitle
        }
    }

    // Themes the CTA and sets its label. Handholding text is parsed into linked text whose links
    // call the presenter, and LinkMovementMethod is needed for those links to respond to taps. A
    // null handholding hides the view with GONE.
    private fun updateCtaAndHandholdingAfterPageLoad(page: EnrollmentPage,
        branding: Branding) {
        val progressButton = requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta)
        progressButton.configureWithV3Theme(branding.theme)
        requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).text = page.cta

        if (page.handholding == null) {
            requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).visibility = View.GONE
        } else {
            val handHoldingTextView = requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding)
            handHoldingTextView.applyHandholdingTheme(branding.theme)

            requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding)
                .text = EnrollmentTextUtils.parseLinkedText(page.handholding) {
                mPresenter.linkClicked(it)
            }
            requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding).movementMethod =
                LinkMovementMethod.getInstance()
        }
    }

    // Rebuilds the form, then looks up five billing fields by id. first throws if an id is
    // missing, and each cast requires the matching field type. Change callbacks are attached last,
    // after setupBilling has filled animationGroup.
    private fun updateElementsAfterPageLoad(page: EnrollmentPage, branding: Branding) {
        requireView().findViewById<LinearLayout>(R.id.linearlayout_enrollmentpage_formcontainer).removeAllViews()

        setupBilling(page, branding)

        ccField = page.fields.first { it.id == "account_number" } as ImcCCNumberField
        configureCreditCardCameraCapture(ccField)
        cvvInputField = page.fields.first { it.id == "security_code" } as ImcCVVInputFormField
        expirationField = page.fields.first { it.id == "expiration_month" } as ImcExpirationField
        val billingNameField = page.fields.first { it.id == "bill_first_name" } as ImcGroupedEditElement
        val billingAddressField = page.fields.first { it.id == "bill_address1" } as ImcGroupedEditElement
        configureMarginAndPaddingForBillingFields(cvvInputField, expirationField, billingNameField, billingAddressField)

        // Each grouped field's callback captures its own group's map and index.
        animationGroup.forEachIndexed { index, map ->
            map.keys.forEach {
                it.onChangeFunction = getOnChangeFunction(it is ImcCCNumberField, map, index)
            }
        }
    }

    // Files the field into every group whose id list contains its id; with the ids given, that is
    // at most one group.
    private fun addToAnimationGroup(it: BaseFormField<*>, billingView: View) {
        groupings.forEachIndexed { index, array ->
            if(array.contains(it.id)) animationGroup[index][it] = billingView
        }
    }

    // Reveals the views of group unhideIndex, fading each from alpha 0 to 1 over 200 ms and
    // marking it VISIBLE when the fade ends, or at once when shouldAnimate is false; it then
    // advances unhideIndex. Past the last group it shows every group and leaves the index
    // unchanged, so with three groups an index of 3 or more calls unhideAll.
    private fun unhideGroup(shouldAnimate: Boolean) {
        if (unhideIndex >= animationGroup.size) {
            unhideAll()
            return
        }

        animationGroup[unhideIndex].forEach { (_, view) ->
            val anim = AlphaAnimation(0f, 1f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 200
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationStart(p0: Animation?) {

                }
            })
            if (shouldAnimate) {
                view.startAnimation(anim)
            } else {
                view.visibility = View.VISIBLE
            }
        }

        unhideIndex++
    }

    // Marks every view in every group VISIBLE, without animation.
    private fun unhideAll() {
        animationGroup.forEach { map ->
            map.forEach { (_, view) ->
                view.visibility = View.VISIBLE
            }
        }
    }
}
