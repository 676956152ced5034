/*
 * Shows a list of credit-health FAQ entries passed in through the intent, and opens an info
 * fragment over the list when one of them is tapped. In onCreate the activity reads the
 * "CREDIT_HEALTH_FAQ" and "SCORE_MODEL" extras and fills the RecyclerView. Branding comes later
 * through onLoadedBranding, which styles the window and the web button and stores the branding in
 * mBranding. inflateFragment needs that stored branding, so taps made before it arrives do
 * nothing. The presenter delivers the slug through setSlug, and the web button's dialog reads it
 * only when clicked.
 */
package com.vellania.imc.activities

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.adapters.CreditHealthFaqAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.dashboard.CreditHealth
import com.vellania.imc.fragments.CreditHealthInfoFragment
import com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter
import com.vellania.imc.mvp.viewcontracts.CreditHealthInterimContract
import com.vellania.imc.utils.ext.showProfileAlertDialog

import javax.inject.Inject

import kotlin.math.roundToInt

class CreditHealthInterimActivity : ImcBaseActivity(), CreditHealthInterimContract.ActivityView, CreditHealthFaqAdapter.OnItemClickListener {
    /**
     * Assigned by the members-injection adapter, which sets this field before delegating to the
     * base-class binding.
     */
    @Inject lateinit var mPresenter: CreditHealthInterimPresenter
    private lateinit var mAdapter: CreditHealthFaqAdapter
    /**
     * Starts empty and is replaced in onCreate, so it is never null.
     */
    private var mCreditHealthFaqItems: ArrayList<CreditHealth> = arrayListOf()
    private lateinit var mFragment: CreditHealthInfoFragment
    /**
     * Stays null when the intent has no "SCORE_MODEL" extra. It chooses between the Vantage and
     * Fico ingredients assets and is passed on to the info fragment.
     */
    private var mScoreModel: String? = null
    /**
     * Set only in onLoadedBranding. inflateFragment checks isInitialized before reading it.
     */
    private lateinit var mBranding: Branding
    /**
     * Empty until setSlug runs. It is read when the web button is clicked, not when the listener
     * is installed, so a later setSlug still takes effect.
     */
    private var mSlug: String = ""

    /**
     * Registers this activity as the presenter's view.
     */
    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    override fun setSlug(text: String) {
        mSlug = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_credit_health_interim)

        // Get the service details
        mPresenter.getServiceDetailsAndSetSlug()

        findViewById<Toolbar>(R.id.tbCreditHealthInterim).setNavigationOnClickListener { onBackPressed() }
        // getParcelableArrayListExtra returns null when the extra is absent. The elvis operator
        // then supplies an empty list, so the adapter always receives a list.
        mCreditHealthFaqItems = intent.getParcelableArrayListExtra("CREDIT_HEALTH_FAQ")
                ?: arrayListOf()
        mScoreModel = intent.getStringExtra("SCORE_MODEL")

        // Initialize RecyclerView
        mAdapter = CreditHealthFaqAdapter(this)
        findViewById<RecyclerView>(R.id.rvCreditHealthItems).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvCreditHealthItems).layoutManager = LinearLayoutManager(this)
        // The divider is added only if the drawable resource resolves. If it does not, the list
        // shows without separators.
        ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)?.let {
            findViewById<RecyclerView>(R.id.rvCreditHealthItems).addItemDecoration(DividerItemDecorator(it))
        }

        // Update RecyclerView with Items
        mAdapter.setItems(mCreditHealthFaqItems)
    }

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Runs after the base class handles branding. Everything that depends on branding colors,
     * including the web button's click listener, is set up here, so the button does nothing before
     * branding loads.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        // Style the status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        // Style the toolbar
        val primaryColor = branding.theme.colors.primaryColor()
        findViewById<Toolbar>(R.id.tbCreditHealthInterim).apply {
            background = ColorDrawable(primaryColor)
            this.navigationIcon?.setTint(branding.theme.colors.headerFont())
        }

        // Style the Button
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).roundToInt()
        (findViewById<TextView>(R.id.btnCreditHealthWeb).background as GradientDrawable).setStroke(px, primaryColor)
        findViewById<TextView>(R.id.btnCreditHealthWeb).setTextColor(primaryColor)
        // Index 2 of compoundDrawables is the right-hand drawable. The button must have one set,
        // because the element is dereferenced directly.
        findViewById<TextView>(R.id.btnCreditHealthWeb).compoundDrawables[2].setTint(primaryColor)

        // The slug is read inside the lambda, so the dialog shows whatever value setSlug last
        // stored.
        findViewById<TextView>(R.id.btnCreditHealthWeb).setOnClickListener {
            showProfileAlertDialog(primaryColor, R.string.credit_health_card, R.string.credit_health_on_web, R.string.alert_button, slug = mSlug)
        }
    }


    /**
     * Matches the tapped item's faq text against localized string resources. An item matching none
     * of the three strings is ignored. The second FAQ picks the Vantage asset when the score model
     * contains "Vantage" (a case-sensitive substring match) and the Fico asset otherwise.
     */
    override fun onItemClick(item: CreditHealth) {
        when (item.faq) {
            resources.getString(R.string.credit_health_faq_1) -> {
                inflateFragment("CreditHealthRanges", "Score Ranges")
            }
            resources.getString(R.string.credit_health_faq_2) -> {
                if (mScoreModel!!.contains("Vantage")) {
                    inflateFragment("CreditHealthIngredientsVantage", "Score Ingredients")
                } else {
                    inflateFragment("CreditHealthIngredientsFico", "Score Ingredients")
                }
            }
            resources.getString(R.string.credit_health_faq_3) -> {
                inflateFragment("CreditHealthThreeScores", "Three Scores")
            }
        }
    }

    /**
     * Returns without doing anything until branding has loaded. Otherwise it reveals the container
     * and adds a newly configured CreditHealthInfoFragment with a slide-up animation. It adds
     * rather than replaces, so each call puts a new fragment on top of any already in the
     * container.
     */
    fun inflateFragment(assetName: String, subjectName: String) {
        if (!::mBranding.isInitialized) return
        findViewById<FrameLayout>(R.id.fl_credit_health_info_container).visibility = View.VISIBLE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.slide_up,
                R.anim.exit_slide_out_left
        )
        // The fragment is configured through setters before it is added, so it has its branding,
        // asset, subject and score type when it is attached.
        mFragment = CreditHealthInfoFragment()
        mFragment.setBranding(mBranding)
        mFragment.setAsset(assetName)
        mFragment.setSubject(subjectName)
        mFragment.setScoreType(mScoreModel)

        transaction.add(com.zander.employeebenefit.R.id.fl_credit_health_info_container, mFragment)
        transaction.commit()
    }
}
