/*
 * Builds one prepay screen from a Page: background, image carousel, footer, call-to-action
 * buttons, main image and toolbar, then applies optional Branding and per-page changes. All of it
 * runs from onViewCreated through initPage, so page and presenter must already be set, and the
 * view must exist because each step finds views with requireView. Colors arrive as hex text
 * without a leading '#', which the code adds before Color.parseColor. Buttons built without
 * branding include an ENROLLMENTPATH button. A later addBrandingToViews call with enrollment
 * disabled rebuilds them without it. Each button click passes the CTA's actionPage to the
 * presenter.
 */
package com.vellania.imc.fragments

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.vellania.imc.R
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.adapters.PrepayPagerAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.Cta
import com.vellania.imc.api.dto.Page
import com.vellania.imc.mvp.presenters.PrepayPresenter
import com.vellania.imc.utils.FontFamilySettings
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

/**
 * Shows one Page. newInstance sets page and presenter directly, so both must be set before the
 * view is created; reading them earlier throws UninitializedPropertyAccessException. A recreated
 * fragment restores them in onCreate and onCreateView.
 */
class PageFragment : Fragment() {

    lateinit var page: Page
    lateinit var presenter: PrepayPresenter
    /**
     * When null, the toolbar keeps its layout colors and every enabled CTA is shown;
     * addBrandingToViews writes it when it rebuilds the buttons.
     */
    var branding: Branding? = null
    /**
     * True when the buttons were last built with no branding, so a later branding with enrollment
     * disabled may have to remove the enrollment CTA.
     */
    var needToReloadCTAButtons = false

    companion object {
        /**
         * Assigns fields directly instead of through arguments; onSaveInstanceState and onCreate
         * carry page and branding as JSON, and onCreateView takes the presenter from the host.
         */
        fun newInstance(page: Page, presenter: PrepayPresenter, branding: Branding?): PageFragment {
            val fragment = PageFragment()
            fragment.page = page
            fragment.presenter = presenter
            fragment.branding = branding
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment gets a state bundle; a missing key leaves that field unset.
        savedInstanceState?.let { state ->
            state.getString("page")?.let { page = Gson().fromJson(it, Page::class.java) }
            state.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because reading an unset lateinit throws.
        if (::page.isInitialized) outState.putString("page", Gson().toJson(page))
        branding?.let { outState.putString("branding", Gson().toJson(it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated fragment takes the host's presenter.
        savedInstanceState?.let { presenter = (activity as PrepayActivity).mPresenter }
        val view = inflater.inflate(R.layout.page_prepay, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.page_footer_title).typeface = FontFamilySettings.clearTypeFace()

        initPage()
    }

    /**
     * Order matters: setupCTAButtons sets needToReloadCTAButtons before branding is applied,
     * setupToolbar creates the up icon that branding tints, and the page-specific work runs last
     * so it can resize the image and hide the toolbar.
     */
    private fun initPage() {
        setupMainView()
        setupViewPager()
        setupFooter()
        setupCTAButtons()
        setupMainImageView()
        setupToolbar()

        addBrandingToViews(branding)
        doExtraWorkForSpecificPage(page.name)
    }

    private fun setupMainView() {
        // A usable gradient wins over a solid color; with neither, the layout's background stays.
        // For example, "1A2B3C" becomes "#1A2B3C"; parseColor throws IllegalArgumentException on
        // text that is not a color.
        if (page.backgroundGradient.isNotEmpty() && page.convertGradientToIntArray() != null) {
            val backgroundGradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, page.convertGradientToIntArray())
            requireView().findViewById<ConstraintLayout>(R.id.prepay_container).background = backgroundGradient
        } else if (page.backgroundColor.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.prepay_container).setBackgroundColor(Color.parseColor("#" + page.backgroundColor))
        }
    }

    private fun setupFooter() {
        // styling footer
        val footerGradient = GradientDrawable()
        // Parsed with no empty check, so the footer must carry a valid hex color.
        footerGradient.setColor(Color.parseColor("#" + page.footer.backgroundColor))
        requireView().findViewById<ConstraintLayout>(R.id.prepay_footer).background = footerGradient
        val footerElevation =  requireView().findViewById<ConstraintLayout>(R.id.prepay_footer).context.resources
                .getDimension(R.dimen.footer_elevation)
        // Elevation from a dimension resource is applied only when the footer asks for a drop
        // shadow.
        if (page.footer.dropShadow) {
            requireView().findViewById<ConstraintLayout>(R.id.prepay_footer).elevation = footerElevation
        }
        // With a title, the CTA container's top constraint is cleared in a copy of the footer's
        // constraints and reapplied; without one, GONE removes the title from layout.
        if (page.footer.title.isNotEmpty()) {
            // set up footer title
            val set = ConstraintSet()
            set.clone(requireView().findViewById<ConstraintLayout>(R.id.prepay_footer))
            set.clear(R.id.cta_buttons_container, ConstraintSet.TOP)
            set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.prepay_footer))

            //title
            requireView().findViewById<TextView>(R.id.page_footer_title).text = page.footer.title
        } else {
            requireView().findViewById<TextView>(R.id.page_footer_title).visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        val activity = (activity as AppCompatActivity)
        // The fragment's toolbar becomes the host's action bar, which supplies the up arrow and
        // title.
        activity.setSupportActionBar(requireView().findViewById(R.id.page_toolbar))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.title = page.title
        requireView().findViewById<Toolbar>(R.id.page_toolbar).setNavigationOnClickListener { activity.onBackPressed() }
    }

    private fun setupViewPager() {
        context?.let {
            requireView().findViewById<ViewPager>(R.id.carousel_view_pager).adapter = PrepayPagerAdapter(page.carousel, it)
            // Zero or one slide hides the pager with INVISIBLE, which keeps its space, and skips
            // the tab dots; two or more link the tabs to the pager.
            if (page.carousel.size <= 1) {
                requireView().findViewById<ViewPager>(R.id.carousel_view_pager).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TabLayout>(R.id.carousel_view_pager_tabs).setupWithViewPager(requireView().findViewById(R.id.carousel_view_pager))
            }
        }
    }

    private fun setupCTAButtons() {
        // Set on every build, so a rebuild with branding makes it false and later branding calls
        // leave the buttons alone.
        needToReloadCTAButtons = branding == null
        context?.let { ctx ->
            page.ctas.filter { canWeAddCTAButton(it) }.forEach {
                val buttonView = AppCompatButton(ctx).apply {
                    setupCtaStyling(it, this)
                    typeface = FontFamilySettings.boldTypeFace()
                }
                requireView().findViewById<LinearLayout>(R.id.cta_buttons_container).addView(buttonView)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.prepay_footer).invalidate()
    }

    /**
     * Disabled CTAs are dropped. An enabled ENROLLMENTPATH CTA is dropped only when branding
     * exists with nativeEnrollmentEnabled 0; with value 1 or with null branding it is kept.
     */
    private fun canWeAddCTAButton(cta: Cta): Boolean {
        if (cta.enabled) {
            if (branding != null && branding!!.nativeEnrollmentEnabled == 0 && cta.actionPage == "ENROLLMENTPATH") {
                return false
            }
            return true
        }
        return false
    }

    private fun setupMainImageView() {
        // The enrollment page gets its artwork in setupEnrollmentPageExtraWork instead.
        if (page.name != "ENROLLMENTPATH") {
            if (page.brandLogo.isEmpty()) {
                setupMainImageViewFromResources()
            } else {
                // getIdentifier returns 0 when no drawable has that name, and -1 marks a missing
                // context; both fall back to the default image.
                val id = context?.resources?.getIdentifier(page.brandLogo, "drawable", activity?.packageName) ?: -1
                if (id == 0 || id == -1) {
                    setupMainImageViewFromResources()
                } else {
                    context?.let {
                        val drawable = it.resources.getDrawable(id, null)
                        if (drawable != null)
                            requireView().findViewById<ImageView>(R.id.page_main_image).setImageDrawable(drawable)
                    }
                }
            }
        }
    }

    private fun setupMainImageViewFromResources() {
        context?.let {ctx ->
            val drawable = ctx.resources.getDrawable(R.drawable.login_image, null)
            if (drawable != null)
                requireView().findViewById<ImageView>(R.id.page_main_image).setImageDrawable(drawable)
        }
    }

    /**
     * Public so the host can pass branding that arrives after the view is built; requireView
     * throws if there is no view.
     */
    fun addBrandingToViews(branding: Branding?) {
        if (branding != null) {
            requireView().findViewById<Toolbar>(R.id.page_toolbar)?.let {
                it.setBackgroundColor(branding.theme.colors.primaryColor())
                it.setTitleTextColor(branding.theme.colors.textColor())
                // The icon exists once setupToolbar has enabled the up arrow, and it is tinted to
                // the text color.
                if (it.navigationIcon != null) {
                    val drawable = it.navigationIcon
                    drawable!!.setColorFilter(branding.theme.colors.textColor(), PorterDuff.Mode.SRC_ATOP)
                }
            }

            // A rebuild happens only when the buttons were made without branding and enrollment is
            // now disabled, the one case where canWeAddCTAButton drops a button. The branding is
            // stored first so the filter sees it; in other cases it colors the toolbar but is not
            // stored.
            if (needToReloadCTAButtons && branding.nativeEnrollmentEnabled == 0) {
                this.branding = branding
                requireView().findViewById<LinearLayout>(R.id.cta_buttons_container).removeAllViews()
                setupCTAButtons()
            }
        }
    }

    private fun doExtraWorkForSpecificPage(pageName: String) {
        if (pageName == "ENROLLMENTPATH") {
            setupEnrollmentPageExtraWork()
        }
        if (pageName == "ONBOARD") {
            setupOnboardPageExtraWork()
        }
    }

    private fun setupOnboardPageExtraWork() {
        requireView().findViewById<Toolbar>(R.id.page_toolbar).visibility = View.GONE
    }

    private fun setupEnrollmentPageExtraWork() {
        // The cast assumes the image's parent is a RelativeLayout and throws ClassCastException
        // otherwise.
        val layoutParams = requireView().findViewById<ImageView>(R.id.page_main_image).layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        // Height is a third of the screen: 2400 pixels gives 800.
        layoutParams.height = getScreenHeight() / 3
        requireView().findViewById<ImageView>(R.id.page_main_image).scaleType = ImageView.ScaleType.CENTER_CROP
        requireView().findViewById<ImageView>(R.id.page_main_image).adjustViewBounds = true

        // get rid of viewpager and set new image as main view
        requireView().findViewById<ViewPager>(R.id.carousel_view_pager).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.page_main_image).setBackgroundResource(R.drawable.prepay_enrollment_path_lock)

        // place the footer below the main image
        val footerLayoutParams = requireView().findViewById<ConstraintLayout>(R.id.prepay_footer).layoutParams as RelativeLayout.LayoutParams
        // Places the footer under the image; the footer's parent must also be a RelativeLayout.
        footerLayoutParams.addRule(RelativeLayout.BELOW, requireView().findViewById<ImageView>(R.id.page_main_image).id)
    }

    /**
     * Margins come from dimension resources, borderWidth is used as stroke pixels, text is 20sp
     * and the corner radius is 86 pixels. A border is drawn only when both color and width are
     * set, so "FFFFFF" with width 0 draws none.
     */
    private fun setupCtaStyling(cta: Cta, buttonView: AppCompatButton) {
        buttonView.text = cta.label
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_side_margin),
                buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_vertical_margin),
                buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_side_margin),
                buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_vertical_margin))
        buttonView.layoutParams = params
        // Parsed with no empty check, so each shown CTA needs a valid hex text color.
        buttonView.setTextColor(Color.parseColor("#" + cta.textColor))

        //background
        val buttonGradient = GradientDrawable()
        if (cta.borderColor.isNotEmpty() && cta.borderWidth != 0) {
            buttonGradient.setStroke(cta.borderWidth, Color.parseColor("#" + cta.borderColor))
        }
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        if (cta.backgroundColor.isNotEmpty()) {
            buttonGradient.setColor(Color.parseColor("#" + cta.backgroundColor))
        }
        buttonGradient.cornerRadius = 86f
        buttonView.background = buttonGradient
        buttonView.setOnClickListener { presenter.ctaButtonClicked(cta.actionPage) }
        buttonView.isEnabled = cta.enabled
    }

    /**
     * Returns 0 with no activity, since a new DisplayMetrics starts with zero fields.
     */
    private fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
