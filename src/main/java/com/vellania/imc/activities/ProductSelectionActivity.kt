/*
 * Shows the product bundles as pages in a pager and lets the user pick one to enroll in, driven by
 * a presenter that loads the data and calls back through the view contract. onViewIsReady attaches
 * this view to the presenter and requests data. The presenter drives the spinner and error states
 * through loadStarted, loadEnded and showError, and hands the response to configure. configure
 * builds either a plan-button row plus pager (standard mode) or a pager whose call to action opens
 * member validation (advanced mode). currentPage, planButtons and selectedButton are shared by the
 * page listener, updateViewAfterScroll and onLoadedBranding. The chosen bundle is always taken
 * from presenter.selectedIndex, so configure must run before anything reads currentPage or
 * launchEnrollmentActivity.
 */
package com.vellania.imc.activities

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.vellania.imc.R
import com.vellania.imc.adapters.ProductSelectionFragmentPagerAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.fragments.ProductSelectionBundleFragment
import com.vellania.imc.mvp.presenters.ProductSelectionPresenter
import com.vellania.imc.mvp.viewcontracts.ProductSelectionView
import com.vellania.imc.widgets.ProductSelectionPlanButton
import javax.inject.Inject
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import timber.log.Timber

class ProductSelectionActivity : ImcBaseActivity(), ProductSelectionView {

    @Inject
    lateinit var presenter: ProductSelectionPresenter
    /**
     * One button per bundle, in bundle order, in standard mode only. It stays null in advanced
     * mode, so every planButtons?.get call there does nothing.
     */
    var planButtons: Array<ProductSelectionPlanButton?>? = null
    /**
     * Button currently styled as selected; updateViewAfterScroll deselects it before selecting the
     * new one.
     */
    var selectedButton: ProductSelectionPlanButton? = null
    lateinit var fragments: Array<ProductSelectionBundleFragment>
    /**
     * Pager child treated as the focused page; it is first set by prepareViewPages, and reading it
     * before configure throws UninitializedPropertyAccessException.
     */
    lateinit var currentPage: View
    /**
     * Assigned in configure; onActivityResult invokes it, so configure must have run before such a
     * result arrives.
     */
    lateinit var launchEnrollmentActivity: () -> Unit
    /**
     * Stored by onLoadedBranding and passed to the pager adapter in configure; still null if
     * configure runs before branding has loaded.
     */
    var branding: Branding? = null

    /**
     * Intent extra keys written by this screen for the activities it starts.
     */
    object Constants {
        val EXTRA_SUBTYPE = "subtype"
        val EXTRA_PRODUCT_SELECTION = "productSelection"
    }

    companion object {
        /**
         * Plain explicit intent with no extras; the data is fetched by the presenter after launch.
         */
        fun getLaunchIntent(context: Context): Intent {
            return Intent(context, ProductSelectionActivity::class.java)
        }
    }

    /**
     * Loading is not started here but in onViewIsReady; the retry button simply requests the data
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_selection)
        initializeToolbar()

        findViewById<AppCompatButton>(R.id.retry_button).setOnClickListener { presenter.getData() }
    }

    /**
     * Pairs with presenter.setView in onViewIsReady.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.unsetView(this)
    }

    /**
     * resultCode is only logged; enrollment starts only when the returned data carries
     * ShouldStartEnrollment = true, and a null intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("got response code " + resultCode)

        if (data != null) {
            if (data.getBooleanExtra("ShouldStartEnrollment", false)) {
                launchEnrollmentActivity()
            }
        }
    }

    /**
     * In both modes the result-driven launcher above opens enrollment with a shared-element
     * transition of outer_bundle_layout. The two modes differ in where the call-to-action button
     * leads.
     */
    override fun configure(productSelection: ProductSelectionResponse, selectedIndex: Int, advancedProductSelection: Boolean) {
        // The bundle is looked up from presenter.selectedIndex when the lambda runs. The
        // index passed along is read from presenter.selectedIndex at the same time.
        launchEnrollmentActivity = {
            val launchIntent = EnrollmentActivity.getLaunchIntent(this, productSelection.bundles?.get(presenter.selectedIndex), productSelection,
                    presenter.selectedIndex)
            launchIntent.putExtra(Constants.EXTRA_SUBTYPE, productSelection.bundles?.get(presenter.selectedIndex)?.price?.firstOrNull()?.typeNumber)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById<LinearLayout>(R.id.outer_bundle_layout), "paddingTransition")
            startActivity(launchIntent, options.toBundle())
        }

        // Advanced mode hides the plan buttons and sends the call to action to member validation
        // with the whole response as a Parcelable extra.
        if (advancedProductSelection) {
            findViewById<LinearLayout>(R.id.plan_button_group).visibility = View.GONE

            findViewById<Button>(R.id.cta).text = getString(R.string.advanced_product_selection_cta_text)
            findViewById<Button>(R.id.cta).setOnClickListener {
                startActivity(Intent(this, MemberValidationActivity::class.java)
                        .also { it.putExtra(Constants.EXTRA_PRODUCT_SELECTION, productSelection as Parcelable) })
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
            }

            val adapter = ProductSelectionFragmentPagerAdapter(supportFragmentManager, productSelection.bundles, true, productSelection, branding)
            findViewById<ViewPager>(R.id.pager).adapter = adapter
            findViewById<ViewPager>(R.id.pager).currentItem = 0
            findViewById<ViewPager>(R.id.pager).clipToPadding = false
            findViewById<ViewPager>(R.id.pager).clipChildren = false
            // Keeps every bundle page attached so prepareViewPages and the page listener can reach
            // them with getChildAt; for example, 4 bundles gives a limit of 4, and null bundles
            // falls back to 5.
            findViewById<ViewPager>(R.id.pager).offscreenPageLimit = if (productSelection.bundles?.size != null) productSelection.bundles!!.size else 5

            // The advanced flag skips the preload loop, so the size argument has no effect and
            // only page 0 gets padding.
            prepareViewPages(1, true)

            // Lets padding changes on the focused page animate; outer_bundle_layout must carry a
            // LayoutTransition in its layout, or this dereference fails.
            currentPage.findViewById<LinearLayout>(R.id.outer_bundle_layout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        } else {
            // Share the button row between the plans; three plans are assumed when there are no bundles
            val weight = 4f * 3f / (productSelection.bundles?.size?.toFloat() ?: 3f)

            // Weights add up to 12 across the row: 4 bundles give each button 3, and 2 bundles
            // give each 6. Button i pages to bundle i and is added to plan_button_group in the
            // same order.
            planButtons = Array(productSelection.bundles!!.size) { i ->
                val bundle: ProductSelectionResponse.Bundle? = productSelection.bundles?.get(i)
                val button = ProductSelectionPlanButton(this)
                // A null bundle leaves the button with its default text.
                bundle?.let {
                    button.button.text = bundle.name
                }

                button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, weight)

                // Clicking only scrolls the pager; selection styling follows from the page change,
                // not from the click.
                button.button.setOnClickListener {
                    findViewById<ViewPager>(R.id.pager).setCurrentItem(i, true)
                }

                findViewById<LinearLayout>(R.id.plan_button_group).addView(button)

                button
            }

            // Matches currentItem 0 but does not call select(); the styling comes later from
            // onLoadedBranding or updateViewAfterScroll.
            selectedButton = planButtons?.get(0)
            findViewById<Button>(R.id.cta).text = productSelection.callToAction
            findViewById<Button>(R.id.cta).setOnClickListener {
                // presenter.selectedIndex is read when the button is clicked, not when configure
                // runs.
                val launchIntent = EnrollmentActivity.getLaunchIntent(this, productSelection.bundles!![presenter.selectedIndex], productSelection, presenter.selectedIndex)
                launchIntent.putExtra(Constants.EXTRA_SUBTYPE, productSelection.bundles!![presenter.selectedIndex].price?.firstOrNull()?.typeNumber)
                startActivity(launchIntent)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
            }

            // Restores the row that the advanced branch hides.
            findViewById<LinearLayout>(R.id.plan_button_group).visibility = View.VISIBLE
            val adapter = ProductSelectionFragmentPagerAdapter(supportFragmentManager, productSelection.bundles, false, productSelection, branding)
            findViewById<ViewPager>(R.id.pager).adapter = adapter
            findViewById<ViewPager>(R.id.pager).currentItem = 0
            findViewById<ViewPager>(R.id.pager).clipToPadding = false
            findViewById<ViewPager>(R.id.pager).clipChildren = false
            findViewById<ViewPager>(R.id.pager).offscreenPageLimit = productSelection.bundles!!.size
            // Pads children 1 to childCount - 1 as unfocused; with 3 attached children, indices 1
            // and 2 get top padding and index 0 gets none.
            prepareViewPages(findViewById<ViewPager>(R.id.pager).childCount - 1, false)
            currentPage.findViewById<LinearLayout>(R.id.outer_bundle_layout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            // The old page gets unfocused padding before currentPage moves to the child at the
            // same index as the selected position. The new page's focused padding is applied by
            // updateViewAfterScroll.
            findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                override fun onPageSelected(position: Int) {
                    setUnfocusedPadding(currentPage)
                    currentPage = findViewById<ViewPager>(R.id.pager).getChildAt(position)
                    currentPage.findViewById<LinearLayout>(R.id.outer_bundle_layout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    presenter.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }
    }

    /**
     * Always pads child 0 as focused and makes it currentPage; other children are padded only
     * outside advanced mode.
     */
    private fun prepareViewPages(size: Int, advancedProductSelection: Boolean) {
        // Set the initial padding of the inflated pages
        currentPage = findViewById<ViewPager>(R.id.pager).getChildAt(0)

        setFocusPadding(findViewById<ViewPager>(R.id.pager).getChildAt(0))

        if (!advancedProductSelection) {
            // An inclusive range, so size 0 makes no iterations.
            for (preload in 1..size) {
                setUnfocusedPadding(findViewById<ViewPager>(R.id.pager).getChildAt(preload))
            }
        }

        // The current page always ends up with the focused padding
        setFocusPadding(currentPage)
    }

    /**
     * A focused page has no padding, so it sits higher than the others.
     */
    private fun setFocusPadding(view: View) {
        view.setPadding(0, 0, 0, 0)
    }

    /**
     * Lowers non-current pages by the product_selection_viewpager_padding dimension.
     */
    private fun setUnfocusedPadding(view: View) {
        view.setPadding(0, resources.getDimensionPixelOffset(R.dimen.product_selection_viewpager_padding), 0, 0)
    }

    /**
     * In advanced mode planButtons is null, so only the padding changes; in standard mode a
     * position outside the array throws.
     */
    override fun updateViewAfterScroll(position: Int) {
        val new: ProductSelectionPlanButton? = planButtons?.get(position)
        selectedButton?.deselect()
        new?.select()
        selectedButton = new

        setFocusPadding(currentPage)
    }

    /**
     * Hides the error container too, so a retry clears an earlier failure.
     */
    override fun loadStarted() {
        findViewById<Button>(R.id.cta).visibility = View.INVISIBLE

        findViewById<MaterialProgressBar>(R.id.spinner).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.error_container).visibility = View.INVISIBLE
    }

    /**
     * Leaves the error container as it is.
     */
    override fun loadEnded() {
        findViewById<Button>(R.id.cta).visibility = View.VISIBLE

        findViewById<MaterialProgressBar>(R.id.spinner).visibility = View.INVISIBLE
    }

    /**
     * title and message are not displayed; only the error container is shown.
     */
    override fun showError(title: String?, message: String?) {
        findViewById<Button>(R.id.cta).visibility = View.INVISIBLE

        findViewById<MaterialProgressBar>(R.id.spinner).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.error_container).visibility = View.VISIBLE
    }

    /**
     * setView comes before getData so that callbacks from the load have a view to reach.
     */
    override fun onViewIsReady() {
        presenter.setView(this)

        findViewById<MaterialProgressBar>(R.id.spinner).visibility = View.VISIBLE
        presenter.getData()
    }

    /**
     * Recolors the toolbar, the call-to-action and retry buttons, the plan-row stroke and the plan
     * buttons from the loaded branding.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        this.branding = branding

        val context = findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).context

        findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).setBackgroundColor(ContextCompat.getColor(context, R.color.white_opaque))
        findViewById<LinearLayout>(R.id.toolbar_container).setBackgroundColor(ContextCompat.getColor(context, R.color.white_opaque))
        findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).navigationIcon?.setColorFilter(branding.theme.colors.primaryColor(), PorterDuff.Mode.SRC_ATOP)
        findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).setTitleTextColor(ContextCompat.getColor(context, R.color.dark_grey_text))
        findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).setSubtitleTextColor(ContextCompat.getColor(context, R.color.dark_grey_text))

        // One drawable backs both the call-to-action and retry buttons: success background colour,
        // primary text colour.
        val drawable = GradientDrawable()
        drawable.color = ColorStateList.valueOf(branding.buttons.success.bgColor())
        drawable.cornerRadius = 8.0f

        findViewById<Button>(R.id.cta).background = drawable
        findViewById<Button>(R.id.cta).setTextColor(branding.buttons.primary.textColor())

        findViewById<AppCompatButton>(R.id.retry_button).background = drawable
        findViewById<AppCompatButton>(R.id.retry_button).setTextColor(branding.buttons.primary.textColor())

        (findViewById<LinearLayout>(R.id.plan_button_group).background as GradientDrawable).setStroke(this.resources.getDimensionPixelSize(R.dimen.plan_button_stroke), branding.buttons.primary.bgColor())

        // Skipped until the presenter reports it is configured; then each button's selection is
        // rebuilt from presenter.selectedIndex.
        if (presenter.configured) planButtons?.withIndex()?.forEach {
            it.value?.accent = branding.buttons.primary.bgColor()

            if (it.index == presenter.selectedIndex) {
                it.value?.select()
            } else {
                it.value?.deselect()
            }
        }
    }

    /**
     * The navigation icon acts as back.
     */
    private fun initializeToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        title = getString(R.string.plans)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        findViewById<Toolbar>(R.id.toolbar_product_selection_toolbar).setNavigationOnClickListener { onBackPressed() }
    }


}
