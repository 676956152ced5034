/*
 * Builds the card for one plan in a product-selection list: a heading with price and frequency, a
 * button that opens a details popup, and eight service rows marked available or not. newInstance
 * packs the plan, the full selection and the list position into fragment arguments, and
 * onCreateView reads them back before configureView builds the card through addBundle. theme
 * stores the primary and secondary colors and recolors the check icons of rows already built.
 * Because addBundle and the row builder dereference those colors with !!, theme must run before
 * the view is created. headers keeps heading views across view recreations so they can be attached
 * to the new layout.
 */
package com.vellania.imc.fragments

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.utils.FontFamilySettings
import com.joanzapata.iconify.IconDrawable
import com.joanzapata.iconify.fonts.FontAwesomeIcons

class ProductSelectionBundleFragment : Fragment() {

    lateinit var advancedPrice: String
    lateinit var advancedFrequency: String
    var productSelection: ProductSelectionResponse? = null
    /**
     * Heading views built by addBundle; configureView drops the ones still attached to an old
     * layout and adds the rest to the current one.
     */
    var headers = arrayListOf<View>()
    /**
     * The eight service rows from the last configureView run, in the same order as the plan's
     * services list, so theme can match them by index.
     */
    var services = arrayOf<View>()
    /**
     * Set only by theme; null until it has run.
     */
    var primary: Int? = null
    var secondary: Int? = null

    var adapterPosition = 0
    /**
     * Resolved in onCreateView because resolving the color needs a context.
     */
    var blackOpaque = 0

    companion object {

        fun newInstance(
            bundle: ProductSelectionResponse.Bundle?,
            advancedPrice: String?,
            advancedFrequency: String?,
            productSelection: ProductSelectionResponse?,
            position: Int
        ): ProductSelectionBundleFragment {
            val fragment =
                ProductSelectionBundleFragment()
            val args = Bundle()
            args.putParcelable("bundle", bundle)

            args.putParcelable("productSelection", productSelection)
            args.putInt("adapterPosition", position)
            // The advanced values are stored only as a pair: a price without a frequency, or a
            // frequency without a price, stores neither.
            advancedPrice?.let {
                if (advancedFrequency != null) {
                    args.putString("ADVANCED_PRICE", it)
                    args.putString("ADVANCED_FREQUENCY", advancedFrequency)
                }
            }

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            R.layout.fragment_product_selection_bundle,
            container,
            false
        )
        val bundle = arguments?.getParcelable<ProductSelectionResponse.Bundle>("bundle")
        // A missing key yields 0, but null arguments throw at the assertion.
        adapterPosition = arguments?.getInt("adapterPosition")!!
        productSelection = arguments?.getParcelable("productSelection")

        blackOpaque = ContextCompat.getColor(requireContext(), R.color.black_opaque)

        configureView(bundle, view)

        return view
    }

    fun theme(branding: Branding) {
        this.primary = branding.theme.colors.primaryColor()
        this.secondary = branding.theme.colors.secondaryColor()

        // Rows are matched to services by index, and a row whose service is missing or unavailable
        // keeps its current icon. If theme runs before the view exists, services is still empty
        // and only the colors are stored.
        val bundleServices = arguments?.getParcelable<ProductSelectionResponse.Bundle>("bundle")?.services
        for ((index, service) in services.withIndex()) {
            if (bundleServices?.getOrNull(index)?.available != true) continue
            service.findViewById<ImageView>(R.id.present_image).setImageDrawable(
                IconDrawable(context, FontAwesomeIcons.fa_check_circle).color(branding.theme.colors.secondaryColor()).sizeDp(15)
            )
        }
    }

    private fun configureView(bundle: ProductSelectionResponse.Bundle?, view: View) {
        val linearLayout = view.findViewById<LinearLayout>(R.id.inner_bundle_layout)

        // The background must be a GradientDrawable or the cast throws; the stroke is 8 px in the
        // secondary color, or color 0 if theme has not run.
        val buttonBorder = view.findViewById<Button>(R.id.button_view_plan_detail).background as GradientDrawable
        buttonBorder.setStroke(8, this.secondary ?: 0)

        // Opens the plan details popup
        view.findViewById<Button>(R.id.button_view_plan_detail).setOnClickListener {
            context?.let { context ->
                val intent = BundleDetailsPopupActivity.newInstance(
                    context,
                    bundle,
                    null,
                    null,
                    productSelection,
                    adapterPosition
                )
                // Started through the host activity, so the result for request code 1 goes to the
                // activity's onActivityResult, not this fragment's.
                activity?.startActivityForResult(intent, 1)
            }
        }

        // Headers from an earlier view still have a parent and would throw if added again, so they
        // are dropped before this view's heading is made.
        headers.removeAll { it.parent != null }
        // Any parentless headers, including ones added by earlier addBundle calls, are appended
        // above the service rows.
        addBundle(bundle, false, null)
        for (header in headers) {
            linearLayout.addView(header)
        }

        // Always builds eight rows. A null bundle or null services list gives eight empty rows,
        // and a list with fewer than eight entries leaves the remaining rows empty.
        services = Array(8) {
            val service = bundle?.services?.getOrNull(it)
            val serviceView = layoutInflater
                .inflate(R.layout.widget_product_selection_service_indicator, null, false)
            if (service != null) {
                if (service.available) {
                    val serviceColor = primary ?: resources.getColor(R.color.colorAccent, null)
                    serviceView.findViewById<ImageView>(R.id.present_image).setImageDrawable(
                        IconDrawable(context, FontAwesomeIcons.fa_check_circle).color(secondary!!).sizeDp(15)
                    )
                    serviceView.findViewById<TextView>(R.id.service_name).text = service.name
                } else {
                    serviceView.findViewById<ImageView>(R.id.present_image).setImageDrawable(
                        IconDrawable(context, FontAwesomeIcons.fa_times).color(blackOpaque).sizeDp(15)
                    )
                    serviceView.findViewById<TextView>(R.id.service_name).setTypeface(null, Typeface.NORMAL)
                }
            }
            serviceView.findViewById<TextView>(R.id.service_name).setTextColor(blackOpaque)
            linearLayout.addView(serviceView)

            // Runs for every row, so unavailable services are labeled too, and empty rows get null
            // text and stay blank.
            serviceView.findViewById<TextView>(R.id.service_name).text = service?.name
            serviceView
        }
    }

    /**
     * Inflates a plain or advanced heading, fills it from the plan's first price entry, and
     * records it in headers without attaching it.
     */
    fun addBundle(bundle: ProductSelectionResponse.Bundle?, advancedProductHeader: Boolean, advancedIndex: Int?) {
        val view: View
        if (advancedProductHeader) {
            // With a null root the attach flag has no effect, so the heading comes back unattached
            // and configureView can add it later.
            view = layoutInflater
                .inflate(R.layout.widget_product_selection_advanced_plan_heading, null, true)
        } else {
            view =
                layoutInflater.inflate(R.layout.widget_product_selection_plan_heading, null, true)
        }
        this.headers.add(view)

        val price: String
        val frequency: String
        // For example, a first price entry of 19.99 with frequency "Monthly" gives "$19.99" with
        // the monthly label.
        if (bundle?.price?.isNotEmpty() == true) {
            price = "$" + bundle?.price?.get(0)?.price
            // Only the exact string "Monthly" maps to the monthly label; any other value, null
            // included, gives the yearly label.
            frequency = when (bundle?.price?.get(0)?.frequency) {
                "Monthly" -> {
                    getString(R.string.a_month)
                }
                else -> {
                    getString(R.string.yearly)
                }
            }
        } else {
            // An empty or null price list shows "$0.00" with the monthly label.
            price = "$0.00"
            frequency = getString(R.string.a_month)
        }

        // Used only by the plain heading's frequency text.
        val darkColor =
            ContextCompat.getColor(requireContext(), R.color.link_button_dark)

        if (advancedProductHeader) {

            val dm = resources.displayMetrics
            // advancedPrice and advancedFrequency are lateinit and must be assigned before an
            // advanced heading is built, or reading them throws.
            val advancedPriceText = "$" + this.advancedPrice
            val advancedFrequencyText = when (advancedFrequency) {
                "Monthly" -> {
                    getString(R.string.a_month)
                }
                else -> {
                    getString(R.string.yearly)
                }
            }

            // Index 0 shows the stored advanced price with the plan's frequency label. Index 1
            // shows the plan's price with the advanced frequency label and reveals the divider.
            // Any other index leaves the heading's texts unset.
            if (advancedIndex == 0) {
                view.findViewById<ImageView>(R.id.advanced_icon).setImageDrawable(view.context.getDrawable(R.drawable.coscto_card_black_small))
                view.findViewById<TextView>(R.id.advanced_name).text =
                    getString(R.string.executive_member_text)
                // Below density 2 the name shrinks to 18sp, and below density 1 it also switches
                // to a bold light sans-serif.
                if (dm.density < 2) {
                    view.findViewById<TextView>(R.id.advanced_name).textSize = 18f
                    if (dm.density < 1) {
                        view.findViewById<TextView>(R.id.advanced_name).typeface =
                            Typeface.create("sans-serif-light", Typeface.BOLD)
                    }
                }

                view.findViewById<TextView>(R.id.advanced_name).setTextColor(blackOpaque)
                view.findViewById<TextView>(R.id.advanced_price).text = advancedPriceText
                view.findViewById<TextView>(R.id.advanced_price).setTextColor(this.primary!!)
                view.findViewById<TextView>(R.id.advanced_frequency).text = frequency

                // This replaces any typeface chosen by the density check above.
                view.findViewById<TextView>(R.id.advanced_name).typeface = FontFamilySettings.clearTypeFace()
                view.findViewById<TextView>(R.id.advanced_price).typeface = FontFamilySettings.clearTypeFace()
                view.findViewById<TextView>(R.id.advanced_frequency).typeface = FontFamilySettings.clearTypeFace()
            } else if (advancedIndex == 1) {
                view.findViewById<ImageView>(R.id.advanced_icon).setImageDrawable(view.context.getDrawable(R.drawable.coscto_card_white_small))
                view.findViewById<TextView>(R.id.advanced_name).text = getString(R.string.gold_star_text)
                if (dm.density < 2) {
                    view.findViewById<TextView>(R.id.advanced_name).textSize = 18f
                    if (dm.density < 1) {
                        view.findViewById<TextView>(R.id.advanced_name).typeface =
                            Typeface.create("sans-serif-light", Typeface.BOLD)
                    }
                }

                view.findViewById<TextView>(R.id.advanced_name).setTextColor(blackOpaque)
                view.findViewById<TextView>(R.id.advanced_price).text = price
                view.findViewById<TextView>(R.id.advanced_price).setTextColor(this.primary!!)
                view.findViewById<TextView>(R.id.advanced_frequency).text = advancedFrequencyText
                view.findViewById<View>(R.id.advanced_divider).visibility = View.VISIBLE
            }
        } else {
            // The plain heading shows the plan name, and the price uses primary!!, which throws if
            // theme has not run.
            view.findViewById<TextView>(R.id.name).text = bundle?.name
            view.findViewById<TextView>(R.id.name).setTextColor(blackOpaque)
            view.findViewById<TextView>(R.id.price).text = price
            view.findViewById<TextView>(R.id.price).setTextColor(this.primary!!)
            view.findViewById<TextView>(R.id.frequency).text = frequency
            view.findViewById<TextView>(R.id.frequency).setTextColor(darkColor)

            view.findViewById<TextView>(R.id.name).typeface = FontFamilySettings.clearTypeFace()
            view.findViewById<TextView>(R.id.price).typeface = FontFamilySettings.clearTypeFace()
            view.findViewById<TextView>(R.id.frequency).typeface = FontFamilySettings.clearTypeFace()
        }
    }
}
