/*
 * Shows the partners listed in a promo code response, either as a two-column grid or as one
 * partner's detail panel with a plan heading, service rows, an image and plan-details and enroll
 * buttons. newInstance hands in the presenter and response, and onViewCreated registers with the
 * presenter and picks grid or detail from the partner count. Tapping a grid item sets
 * isValidPartnersScreenActive and calls showValidPartnerDetail, and onBackPressed uses that flag
 * to return to the grid. onLoadedBranding stores mBranding and caches primary and secondary
 * colors, and showValidPartnerDetail reads them while building views, so branding must arrive
 * before a detail is shown. The detail converts the partner into a ProductSelectionResponse
 * through createProductSelection and passes it to the popup and enrollment screens.
 */
package com.vellania.imc.fragments

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.vellania.imc.R
import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.activities.EnrollmentActivity
import com.vellania.imc.activities.ProductSelectionActivity
import com.vellania.imc.activities.PromoCodeActivity
import com.vellania.imc.adapters.PromoCodeAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.presenters.PromoCodePresenter
import com.vellania.imc.mvp.viewcontracts.PromoCodeContract
import com.vellania.imc.skacore.util.ViewUtils
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.IOnBackPressed
import com.vellania.imc.utils.RecyclerUtils
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse
import com.zalmeto.internal.services.promocode.models.ValidPartners
import com.joanzapata.iconify.IconDrawable
import com.joanzapata.iconify.fonts.FontAwesomeIcons

class PromoCodeFragment : Fragment(), PromoCodeContract.View, IOnBackPressed {
    /**
     * newInstance sets this and mPromoCodeResponse. onViewCreated reads both; a recreated fragment
     * restores them in onCreate and onCreateView.
     */
    lateinit var mPresenter: PromoCodePresenter

    /**
     * Assigned only when there is more than one partner, so it stays uninitialized in the other
     * cases.
     */
    private lateinit var promoCodeAdapter: RecyclerView.Adapter<*>
    private var isActive = false

    override fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun getErrorView(): View? {
        return view
    }

    /**
     * showValidPartnerDetail reads this without a check, so showing a detail before
     * onLoadedBranding throws UninitializedPropertyAccessException.
     */
    lateinit var mBranding: Branding
    override fun onLoadedBranding(branding: Branding) {
        this.mBranding = branding
        // Only views built after this call get the new colors; a detail that is already shown
        // keeps the colors it was built with.
        theme(this.mBranding)
    }

    private lateinit var mPromoCodeResponse: PromoCodeResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same key as onSaveInstanceState; if nothing was saved, the response stays
        // uninitialized and onViewCreated would throw when it reads it.
        savedInstanceState?.let { state ->
            state.getParcelable<PromoCodeResponse>("promoCodeResponse")?.let { mPromoCodeResponse = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Needs the isInitialized guard, because reading an uninitialized lateinit throws.
        if (::mPromoCodeResponse.isInitialized) outState.putParcelable("promoCodeResponse", mPromoCodeResponse)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated fragment takes the host's presenter.
        savedInstanceState?.let { mPresenter = (activity as PromoCodeActivity).mPromoCodePresenter }
        return inflater.inflate(R.layout.fragment_promo_code, container, false)
    }

    /**
     * Set only from a grid tap; the single-partner path never sets it, so back leaves the fragment
     * there.
     */
    private var isValidPartnersScreenActive: Boolean = false

    // From a partner's detail screen, go back to the partner list instead of leaving the fragment.
    override fun onBackPressed(): Boolean {

        return when {
            isValidPartnersScreenActive -> {
                isValidPartnersScreenActive = false; showValidPartners(); true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this view with the presenter before the partner panels are shown.
        mPresenter.setView(this)


        val partners = mPromoCodeResponse.validPartners
        when {
            // With no partners, neither panel's visibility is changed, so the layout's defaults
            // stay in place.
            partners.isNullOrEmpty() -> {
            }
            partners.size > 1 -> {
                showValidPartners()
                // The click handler sets the flag before showing the detail, so a later back press
                // returns to the grid.
                promoCodeAdapter = PromoCodeAdapter(partners.filterNotNull()) { position ->
                    isValidPartnersScreenActive = true
                    showValidPartnerDetail(partners[position])
                }
                // If there is no context, the grid's layout manager and adapter are never
                // attached.
                context?.let { ctx ->
                    RecyclerUtils.setGridManagerVerticalTwoColumns(
                            ctx, requireView().findViewById(R.id.rvPromoCode),
                            promoCodeAdapter
                    )
                }
            }
            // With one partner, the detail is shown directly and the back flag stays false.
            partners.size == 1 -> {

                showValidPartner()
                showValidPartnerDetail(partners[0])
            }
        }

    }

    override fun onBrandingLoadError(throwable: Throwable?) {

    }

    override fun showEnrollment(bundle: ProductSelectionResponse.Bundle,
                                productSelection: ProductSelectionResponse) {
        // Passes 0 as the last argument; if the fragment has no context, no intent is built and
        // nothing starts.
        val intent = context?.let {
            EnrollmentActivity.getLaunchIntent(it, bundle, productSelection, 0)
        }
        if (intent != null) {
            // The subtype is the first price's typeNumber; it is null when the bundle has no
            // prices.
            intent.putExtra(ProductSelectionActivity.Constants.EXTRA_SUBTYPE, bundle.price?.get(0)?.typeNumber)
            startActivity(intent)
        }
    }

    /**
     * Both stay null until branding loads; every use goes through ?.also, so without branding the
     * coloring is skipped.
     */
    private var primary: Int? = null
    private var secondary: Int? = null

    companion object {
        @JvmStatic
        fun newInstance(presenter: PromoCodePresenter, response: PromoCodeResponse): PromoCodeFragment {
            // Use this factory, because the plain constructor leaves mPresenter and
            // mPromoCodeResponse uninitialized.
            val f = PromoCodeFragment()
            f.mPresenter = presenter
            f.mPromoCodeResponse = response

            return f
        }
    }

    /**
     * The partner list and the service panel are exclusive: this method and showValidPartner each
     * make one visible and hide the other.
     */
    override fun showValidPartners() {
        requireView().findViewById<LinearLayout>(R.id.llPromoCodeValidPartners).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlPromoCodeService).visibility = View.GONE
    }

    override fun showValidPartner() {
        requireView().findViewById<LinearLayout>(R.id.llPromoCodeValidPartners).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlPromoCodeService).visibility = View.VISIBLE
    }

    fun theme(branding: Branding) {
        primary = branding.theme.colors.primaryColor()
        secondary = branding.theme.colors.secondaryColor()
    }

    override fun showError(title: String?, message: String?) {
    }

    override fun loadEnded() {

    }

    override fun loadStarted() {

    }

    /**
     * Rebuilt on each showValidPartnerDetail call; addBundle appends to it, and the caller then
     * adds its entries to the services container.
     */
    lateinit var headers: ArrayList<View>

    lateinit var services: Array<View>
    override fun showValidPartnerDetail(validPartners: ValidPartners) {
        val response = createProductSelection(validPartners)
        // Reset before addBundle, so headings from a previously shown partner are not added again.
        headers = ArrayList()
        services = emptyArray()

        // Cleared because this method runs again each time another partner is opened.
        requireView().findViewById<LinearLayout>(R.id.llPromoCodeServices).removeAllViews()

        validPartners.bundle?.let {
            addBundle(it)
        }
        // The button background must be a GradientDrawable, or this cast throws; the stroke is 8
        // px in the secondary color.
        val d = requireView().findViewById<Button>(R.id.btnPromoCodePlanDetails).background as GradientDrawable
        secondary?.also {
            d.setStroke(8, it)
        }

        // Listeners are cleared first so that, when createProductSelection returns null, the
        // buttons don't keep a previous partner's actions.
        requireView().findViewById<Button>(R.id.btnPromoCodePlanDetails).setOnClickListener(null)
        requireView().findViewById<Button>(R.id.btnPromoCodeCta).setOnClickListener(null)
        response?.let { promoCodePProductSelectionResponse ->
            promoCodePProductSelectionResponse.bundles?.let { bundles ->
                bundles[0]?.let { firstBundle ->
                    requireView().findViewById<Button>(R.id.btnPromoCodePlanDetails).setOnClickListener {
                        context?.let { ctx ->
                            val popupIntent = BundleDetailsPopupActivity.newInstance(ctx,
                                    firstBundle, null, null, promoCodePProductSelectionResponse,
                                    0)
                            popupIntent?.let {
                                // Started from the activity with request code 1, so the result is
                                // delivered to the activity's onActivityResult.
                                activity?.startActivityForResult(popupIntent,
                                        1)
                            }
                        }

                    }

                    requireView().findViewById<Button>(R.id.btnPromoCodeCta).setOnClickListener {
                        showEnrollment(firstBundle, promoCodePProductSelectionResponse)
                    }
                }
            }
        }

        // The partner image is centered, 100 dp tall and as wide as its content.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(100).toInt())
        lp.gravity = Gravity.CENTER
        val adImageView = ImageView(context)
        adImageView.layoutParams = lp
        // LinearLayout.LayoutParams extends MarginLayoutParams and this is the same object, so the
        // 10 dp margins apply to adImageView.
        val adLp = lp as ViewGroup.MarginLayoutParams
        adLp.setMargins(ViewUtils.dpToPx(10).toInt(),
                ViewUtils.dpToPx(10).toInt(),
                ViewUtils.dpToPx(10).toInt(),
                ViewUtils.dpToPx(10).toInt())

        // Container order: partner image first, then the plan heading, then one row per service.
        requireView().findViewById<LinearLayout>(R.id.llPromoCodeServices).addView(adImageView)

        val ib = GradientDrawable()
        // The call-to-action button uses the success button color with an 8 px radius, and its
        // text uses the primary button text color.
        ib.setColor(ColorStateList.valueOf(mBranding.buttons.success.bgColor()))
        ib.cornerRadius = 8f
        requireView().findViewById<Button>(R.id.btnPromoCodeCta).setBackground(ib)
        requireView().findViewById<Button>(R.id.btnPromoCodeCta).setTextColor(
                mBranding.buttons.primary.textColor())

        // Loads asynchronously into adImageView from a fixed prefix followed by the partner's icon
        // path.
        Glide.with(context!!).load("https://portal.example" + validPartners.icon).into(adImageView)


        headers.forEach {
            requireView().findViewById<LinearLayout>(R.id.llPromoCodeServices).addView(it)
        }
        // Builds one row per services entry, including null entries; for example, three entries
        // give rows at indexes 0, 1 and 2.
        services = (0 until (validPartners.bundle?.services?.size ?: 0)).map { index ->
            val service = validPartners.bundle?.services?.get(index)
            val serviceIndicatorView: View = layoutInflater.inflate(
                    R.layout.widget_product_selection_service_indicator, null, false)
            // A non-null service gets the check icon (only when secondary is set), its name and
            // the clear typeface; a null entry gets the times icon and a normal typeface.
            if (service != null) {

                secondary?.also { secondary ->
                    serviceIndicatorView.findViewById<ImageView>(R.id.present_image)
                            .setImageDrawable(IconDrawable(context, FontAwesomeIcons.fa_check_circle).color(
                                    secondary).sizeDp(15))
                }
                serviceIndicatorView.findViewById<TextView>(R.id.service_name).setText(
                        service.name)
                serviceIndicatorView.findViewById<TextView>(R.id.service_name)
                        .setTypeface(FontFamilySettings.clearTypeFace())
            } else {
                serviceIndicatorView.findViewById<ImageView>(R.id.present_image).setImageDrawable(IconDrawable(
                        context, FontAwesomeIcons.fa_times).color(
                        resources.getColor(R.color.black_opaque, null)).sizeDp(15))
                serviceIndicatorView.findViewById<TextView>(R.id.service_name).setTypeface(null,
                        Typeface.NORMAL)
            }
            serviceIndicatorView.findViewById<TextView>(R.id.service_name).setTextColor(
                    resources.getColor(R.color.black_opaque, null))
            requireView().findViewById<LinearLayout>(R.id.llPromoCodeServices).addView(
                    serviceIndicatorView)
            serviceIndicatorView.findViewById<TextView>(R.id.service_name).setText(service?.name)
            serviceIndicatorView
        }.toTypedArray()
        // When secondary is set, every row for a non-null entry ends with the check icon.
        services.forEachIndexed { index, view ->
            if (validPartners.bundle?.services?.get(index) != null) secondary?.also { secondary ->
                view.findViewById<ImageView>(R.id.present_image).setImageDrawable(IconDrawable(
                        context, FontAwesomeIcons.fa_check_circle).color(secondary).sizeDp(15))
            }
        }
        // The detail panel is made visible only after all of its views are built.
        showValidPartner()
    }

    /**
     * Builds the plan heading and appends it to headers without adding it to the layout; headers
     * must already be initialized.
     */
    private fun addBundle(bundle: ValidPartners.Bundle) {

        // With a null root, the inflated view is returned unattached, even though attachToRoot is
        // true.
        val priceView: View = layoutInflater.inflate(R.layout.widget_product_selection_plan_heading, null,
                true)
        priceView.findViewById<TextView>(R.id.name).setText(bundle.name)


        priceView.findViewById<ConstraintLayout>(R.id.plan_container).setPadding(0, 0, 0, 0)
        priceView.findViewById<TextView>(R.id.name)
                .setTextColor(resources.getColor(R.color.black_opaque, null))
        priceView.findViewById<TextView>(R.id.name).setTypeface(FontFamilySettings.clearTypeFace())
        priceView.findViewById<TextView>(R.id.price)
                .setTypeface(FontFamilySettings.clearTypeFace())
        priceView.findViewById<TextView>(R.id.frequency)
                .setTypeface(FontFamilySettings.clearTypeFace())

        // A price with Frequency "Monthly" gives "$" plus the Price value and the a_month string;
        // any other frequency, including null, gives the yearly string; no price gives "$0.00" and
        // a_month.
        val (text, freq) = if (bundle.price != null) {
            """$${bundle.price!!.Price}""" to run {
                when (bundle.price!!.Frequency) {
                    "Monthly" -> getString(R.string.a_month)
                    else -> getString(R.string.yearly)
                }
            }
        } else "$0.00" to getString(R.string.a_month)
        priceView.findViewById<TextView>(R.id.price).setText(text)
        primary?.also { primary ->
            priceView.findViewById<TextView>(R.id.price).setTextColor(primary)
        }
        priceView.findViewById<TextView>(R.id.frequency).setText(freq)
        context?.let { context ->
            priceView.findViewById<TextView>(R.id.frequency).setTextColor(
                    ContextCompat.getColor(context, R.color.link_button_dark))
        }


        headers.add(priceView)
    }

    // Builds a single-bundle product selection from the partner's bundle; null if any required field is missing.
    private fun createProductSelection(partner: ValidPartners): ProductSelectionResponse? {
        val rawProdBundle = partner.bundle
        val prices = rawProdBundle?.price
        // All four price fields are required; if any one is missing, no selection is built and the
        // detail buttons stay inactive.
        if (prices == null || prices.Frequency == null || prices.Price == null || prices.TypeNumber == null) {
            return null
        }
        val price = ProductSelectionResponse.Bundle.Price(prices.Frequency!!, prices.Price!!,
                prices.TypeNumber!!)
        val services = rawProdBundle?.services
        val bundleServices = arrayListOf<ProductSelectionResponse.Bundle.Service>()
        // forEach is inline, so this return leaves createProductSelection itself: one incomplete
        // service discards the whole result.
        services?.forEach {
            if (it.sortNumber == null || it.name == null || it.microDescription == null) {
                return null
            } else {
                val service = ProductSelectionResponse.Bundle.Service(it.sortNumber!!, it.name!!,
                        it.microDescription!!, it.shortDescription, it.longDescription, true)
                bundleServices.add(service)
            }
        }


        partner.bundle?.let {
            // The bundle gets one price, the services built above and two null fields, and the
            // response holds only this bundle, which is the bundles[0] used by
            // showValidPartnerDetail.
            if (it.name != null && it.order != null) {
                val bundle = ProductSelectionResponse.Bundle(
                        it.name!!, it.order!!, arrayListOf(price), null, null,
                        bundleServices
                )
                return ProductSelectionResponse(bundles = arrayListOf(bundle))

            }
        }
        return null
    }
}
