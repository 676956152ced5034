/*
 * Shows a popup with the details of one plan bundle, driven by the injected
 * ProductDetailPresenter. onCreate reads the bundle, product selection and adapter position from
 * the intent, attaches itself as the presenter's view, hands over the bundle and asks it to
 * initialize. The presenter then calls back through ProductDetailView to build the close button,
 * headers, service list, call-to-action and scroll listener. Scroll events go back to the
 * presenter, which can ask for header positions and toggle the pinned header. Branding arrives
 * separately and restyles the call-to-action button, and the view is detached from the presenter
 * in onDestroy.
 */
package com.vellania.imc.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.presenters.LocatedViewType
import com.vellania.imc.mvp.presenters.ProductDetailPresenter
import com.vellania.imc.mvp.viewcontracts.ProductDetailView
import com.joanzapata.iconify.IconDrawable
import com.joanzapata.iconify.fonts.FontAwesomeIcons
import javax.inject.Inject

class BundleDetailsPopupActivity: ImcBaseActivity(), ProductDetailView {

    @Inject lateinit var presenter: ProductDetailPresenter

    private var mBranding: Branding? = null

    private var productSelection: ProductSelectionResponse? = null
    private var productBundle: ProductSelectionResponse.Bundle? = null
    private var adapterPosition: Int = 0

    /**
     * Both lists hold inflated header views. getViewLocation reads the first scrollable header, so
     * a header must be set up before a SCROLLABLE_HEADER lookup.
     */
    private var scrollableHeader = ArrayList<ConstraintLayout?>()
    private var pinnedHeader = ArrayList<ConstraintLayout?>()

    private var advancedPrice: String? = null
    private var advancedFrequency: String? = null

    companion object {
        const val BUNDLE_EXTRA = "bundle"
        const val SHOULD_HIDE_CTA_EXTRA = "shouldHideCta"
        const val PRODUCT_SELECTION_EXTRA = "productSelection"
        const val BUNDLE_EXTRA_PRICE = "price"
        const val BUNDLE_EXTRA_FREQUENCY = "frequency"
        const val MONTHLY_PRICE_LABEL = "Monthly"
        const val ENROLLMENT_STARTED_EXTRA = "ShouldStartEnrollment"
        const val ADAPTER_POSITION = "adapterPosition"

        /**
         * Builds the launch intent carrying the bundle, the full product selection and the adapter
         * position. A null position is stored as a null extra and reads back as 0 in onCreate.
         */
        fun newInstance(
                context: Context,
                bundle: ProductSelectionResponse.Bundle?,
                advancedPrice: String?,
                advancedFrequency: String?,
                productSelection: ProductSelectionResponse?,
                adapterPosition: Int?
        ): Intent {

            val intent = Intent(context, BundleDetailsPopupActivity::class.java).apply {
                putExtra(BUNDLE_EXTRA, bundle)
                putExtra(PRODUCT_SELECTION_EXTRA, productSelection)
                putExtra(ADAPTER_POSITION, adapterPosition)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_details_popup)
        // Without extras nothing is read and the presenter never receives this view, so the popup
        // stays empty.
        if (intent?.extras != null) {

            val bundleExtras = intent?.extras!!
            adapterPosition = bundleExtras.getInt(ADAPTER_POSITION)
            productSelection = bundleExtras.getParcelable(PRODUCT_SELECTION_EXTRA)
            productBundle = bundleExtras.getParcelable(BUNDLE_EXTRA)

            // The presenter is wired up only when both parcelables are present, with the view set
            // before the initial state and initViews, since initViews calls back into this view.
            if (productSelection != null && productBundle != null) {
                presenter.setView(this)
                productBundle?.let { presenter.setPresenterInitialState(it) }

                presenter.initViews()
            }
        }
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding

        val roundDrawableBackground = GradientDrawable()
        roundDrawableBackground.setColor(ColorStateList.valueOf(branding.buttons.primary.bgColor()))
        // GradientDrawable takes this radius in pixels, not dp.
        roundDrawableBackground.cornerRadius = 8f


        findViewById<Button>(R.id.callToActionButton).background = roundDrawableBackground
        findViewById<Button>(R.id.callToActionButton).setTextColor(branding.buttons.primary.textColor())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unsetView(this)
    }

    override fun loadStarted() {}
    override fun loadEnded() {}
    override fun onViewIsReady() {}
    override fun showError(title: String?, message: String?) {}

    override fun closeView() {
        finish()
    }

    override fun navigateToEnrollmentWithResult() {
        if (productSelection != null) {
            // The bundle passed on is looked up again at adapterPosition in
            // productSelection.bundles, not taken from productBundle.
            val intent = EnrollmentActivity.getLaunchIntent(this, productSelection!!.bundles?.get(adapterPosition),
                    this.productSelection!!,
                    adapterPosition)

            // The subtype is the typeNumber of that bundle's first price, or null when there is
            // none.
            intent.putExtra(ProductSelectionActivity.Constants.EXTRA_SUBTYPE, productSelection?.bundles?.get(adapterPosition)?.price?.firstOrNull()?.typeNumber)

            startActivity(intent)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
            // The popup closes once enrollment starts, so going back from there skips it.
            finish()
        }
    }

    override fun navigateToValidation() {
        val intent = Intent(this, MemberValidationActivity::class.java)
        intent.putExtra(PRODUCT_SELECTION_EXTRA, this@BundleDetailsPopupActivity.productSelection)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun setPinnedHeaderVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the container's space and position, so getViewLocation
        // can still measure it while it is hidden.
        findViewById<LinearLayout>(R.id.pinnedHeaderContainer).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getViewLocation(viewType: LocatedViewType): IntArray {
        val location = IntArray(2)
        location[0] = 1
        location[1] = 2
        when (viewType) {
            // getLocationOnScreen overwrites both entries for the two located types; any other
            // type returns the array as initialized above.
            LocatedViewType.SCROLLABLE_HEADER -> scrollableHeader[0]?.getLocationOnScreen(location)
            LocatedViewType.PINNED_HEADER -> findViewById<LinearLayout>(R.id.pinnedHeaderContainer)?.getLocationOnScreen(location)
            else -> {}
        }
        return location
    }

    override fun setupCloseButton() {
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            presenter.closeButtonClicked()
        }
        val iconFontDrawable = IconDrawable(this, FontAwesomeIcons.fa_times)
        iconFontDrawable.color(resources.getColor(R.color.black_opaque, null))
        iconFontDrawable.sizeDp(25)
        findViewById<ImageView>(R.id.closeButton).setImageDrawable(iconFontDrawable)
    }

    @SuppressLint("InflateParams")
    override fun setupServiceDetailViews(services: ArrayList<ProductSelectionResponse.Bundle.Service>?) {
        // Only services marked available get a row; a null list adds nothing.
        services?.forEach { service ->

            if (service.available) {
                val inflater : LayoutInflater = layoutInflater

                val view = inflater.inflate(R.layout.widget_plan_services_details, null)

                view.findViewById<TextView>(R.id.service_name).text = service.name
                view.findViewById<TextView>(R.id.service_name).setTypeface(null, Typeface.BOLD)
                view.findViewById<TextView>(R.id.service_name).setTextColor(Color.BLACK)
                view.findViewById<TextView>(R.id.service_description).text =
                        if (!service.longDescription.isNullOrBlank()) service.longDescription else if (!service.shortDescription.isNullOrBlank()) service.shortDescription else service.microDescription

                findViewById<LinearLayout>(R.id.scrollableContent).addView(view)
            }
        }
    }

    override fun setupCallToActionButton(name: String) {
        findViewById<Button>(R.id.callToActionButton).text = resources.getString(R.string.enroll_in_button, name)
        // The caller can ask for the call to action to be hidden
        val shouldHideCTA = intent.getBooleanExtra(SHOULD_HIDE_CTA_EXTRA, false)
        if (shouldHideCTA) {
            // INVISIBLE keeps the button's space in the layout, and no click listener is attached
            // in this case.
            findViewById<Button>(R.id.callToActionButton).visibility = View.INVISIBLE
        } else {
            findViewById<Button>(R.id.callToActionButton).setOnClickListener {
                presenter.callToActionClicked()
            }
        }
    }

    override fun setupScrollChangeListener() {
        // Every scroll change is forwarded, letting the presenter compare header locations and
        // call setPinnedHeaderVisibility.
        findViewById<ScrollView>(R.id.scrollPlanDetails).setOnScrollChangeListener { _,_,_,_,_ -> presenter.onScrollChanged() }
    }

    @SuppressLint("InflateParams")
    override fun setupPinnedHeader(
            name: String,
            prices: ArrayList<ProductSelectionResponse.Bundle.Price>?
    ) {
        // Two separate header views are inflated because one view can have only one parent: one
        // goes to scrollableHeader, the other into the pinned container. If this runs before
        // setupScrollableHeader, scrollableHeader holds two headers and both get added there.
        scrollableHeader.add(createHeader(name, prices, null))
        pinnedHeader.add(createHeader(name, prices, null))
        pinnedHeader.forEach {
            // The white background makes the pinned copy opaque over the content that scrolls
            // beneath it.
            it?.setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.pinnedHeaderContainer).addView(it)
        }
        // Initial state to invisible
        findViewById<LinearLayout>(R.id.pinnedHeaderContainer).visibility = View.INVISIBLE
    }

    @SuppressLint("InflateParams")
    override fun setupScrollableHeader(
            name: String,
            prices: ArrayList<ProductSelectionResponse.Bundle.Price>?
    ) {
        scrollableHeader.add(createHeader(name, prices, null))
        scrollableHeader.forEach { findViewById<LinearLayout>(R.id.scrollableContent).addView(it) }
    }

    /*
    * This header doesn't apply dynamic changes when the user selects a new frequency or plan for
    * the product. It always shows the values of the first price.
    * */
    @SuppressLint("InflateParams")
    private fun createHeader(
            name: String,
            prices: ArrayList<ProductSelectionResponse.Bundle.Price>?,
            advancedIndex: Int?
    ): ConstraintLayout {
        // Only the first price is read: "Monthly" gives the short month label, and any other
        // value, including an empty one from a missing price, gives the short year label.
        val finalFrequency: String = prices?.firstOrNull()?.frequency.orEmpty()

        val frequencyLabel = getString(
                if (finalFrequency == MONTHLY_PRICE_LABEL) R.string.short_month
                else R.string.short_year
        )
        val price: String = "$${prices?.firstOrNull()?.price}"
        resources.displayMetrics

        val inflater : LayoutInflater = layoutInflater
        // Inflated without a parent, so the layout params set below decide how the header sizes
        // once it is added to a LinearLayout.
        val planHeaderView = inflater.inflate(R.layout.widget_product_selection_plan_heading, null) as ConstraintLayout
        planHeaderView.findViewById<TextView>(R.id.name).text = name
        planHeaderView.findViewById<TextView>(R.id.price).text = price
        planHeaderView.findViewById<TextView>(R.id.frequency).text = frequencyLabel
        planHeaderView.findViewById<View>(R.id.divider).setBackgroundColor(Color.GRAY)

        // Full width, height wrapping the content
        planHeaderView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return planHeaderView
    }
}
