/*
 * Shows a list of credit lock FAQ titles read from a bundled JSON asset. When a title is tapped,
 * it opens the matching answer in a fragment. onCreate parses the asset, fills the adapter and
 * sets up the RecyclerView. onViewIsReady attaches the presenter and wires the toolbar, and
 * onLoadedBranding stores the branding and colours the status bar and toolbar. A tapped title
 * opens an answer only after branding has arrived, because inflateFragment needs mBranding.
 */
package com.vellania.imc.activities.lockUnlock

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.CreditLockFAQAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.CreditLockFaqFragment
import com.vellania.imc.mvp.presenters.CreditLockFAQPresenter
import com.vellania.imc.mvp.viewcontracts.CreditLockFAQContract
import com.vellania.imc.utils.ext.addFragmentToActivity
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.io.BufferedReader
import javax.inject.Inject

class CreditLockFAQActivity : ImcBaseActivity(), CreditLockFAQContract.ActivityView {

    private lateinit var mAdapter: CreditLockFAQAdapter
    /**
     * Null until onLoadedBranding runs; while it is null, tapping a title adds no fragment.
     */
    private var mBranding: Branding? = null

    @Inject
    lateinit var mPresenter: CreditLockFAQPresenter

    /**
     * Titles from the JSON asset, kept in file order.
     */
    private val mList = ArrayList<String>()

    override fun onViewIsReady() {
        mPresenter.setView(this)

        val activity = this
        // The toolbar's back arrow goes through onBackPressed, so it gets the same slide-out
        // animation as the system back key.
        findViewById<Toolbar>(R.id.tbCreditLockFaq).setNavigationOnClickListener {
            activity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_lock_faq)

        val recyclerView = findViewById<RecyclerView>(R.id.faq_container)

        // Reads the whole asset into one string, and use closes the reader even if reading throws;
        // a missing asset throws out of onCreate.
        val json = assets.open("CreditLockItems.json")
            .bufferedReader()
            .use(BufferedReader::readText)

        // Gson turns the top-level JSON array into an ArrayList whose objects come back as
        // LinkedTreeMap, which is why each entry is type-checked below.
        val lockItems = Gson().fromJson(json, ArrayList::class.java)

        for (item in lockItems) {
            if (item is LinkedTreeMap<*, *>){
                // A missing title key gives the text "null", because toString is called on the
                // null value.
                val title = item["title"].toString()
                mList.add(title)
            }
        }

        // The callback gets the tapped title and compares it with localized strings, so the JSON
        // titles must match these resources in the current locale; a title that matches none of
        // them does nothing.
        mAdapter = CreditLockFAQAdapter {
            when {
                // Each branch names the asset the fragment loads; every branch passes the same
                // subject title.
                it == resources.getString(R.string.faqTitle) -> inflateFragment("CreditLockExplanation", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_work) -> inflateFragment("CreditLockHowWork", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_alerts) -> inflateFragment("CreditLockAlerts", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_cancel) -> inflateFragment("CreditLockCancelMembership", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_info_added) -> inflateFragment("CreditLockAddedToCreditFile", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_meaning_of_unlocked) -> inflateFragment("CreditLockMeaningOfBeUnlocked", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_fraud) -> inflateFragment("CreditLockIdentityTheft", resources.getString(R.string.credit_lock_faq_title))
                it == resources.getString(R.string.credit_lock_faq_difference) -> inflateFragment("CreditLockDifference", resources.getString(R.string.credit_lock_faq_title))
            }
        }

        mAdapter.setItems(mList)

        recyclerView.adapter = this.mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // If the divider drawable cannot be loaded, the list is shown without dividers.
        val horizontalDecoration =
            ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)
        horizontalDecoration?.let {
            DividerItemDecorator(
                horizontalDecoration
            ).let{
                    decoration -> recyclerView.addItemDecoration(decoration)
            }
        }
    }

    private fun inflateFragment(assetName: String, subjectName: String){
        // The container is made visible even while branding is still null, and in that case no
        // fragment is added to it.
        findViewById<FrameLayout>(R.id.faq_document_fragment).visibility = View.VISIBLE

        mBranding?.let { branding ->
            addFragmentToActivity(
                CreditLockFaqFragment.newInstance(branding, assetName, subjectName),
                com.zander.employeebenefit.R.id.faq_document_fragment )
        }
    }

    /**
     * Delegates to the presenter, so it must not be called before injection has set mPresenter.
     */
    fun getBrandName(): String? = mPresenter.getBrandName()

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the superclass's back handling and slides the closing screen out to the
        // right.
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        // Saved for inflateFragment, which builds each answer fragment with this branding.
        mBranding = branding

        var headerBackground = branding.theme.colors.primaryColor()
        // The translucent flag is cleared and bar-background drawing is turned on so that the
        // status bar colour set next takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = headerBackground


        val toolbar = findViewById<Toolbar>(R.id.tbCreditLockFaq)
        toolbar.background = ColorDrawable(headerBackground)

        // Tints the back arrow with the header font colour; the ?. skips this when the toolbar has
        // no navigation icon.
        toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())
    }
}
