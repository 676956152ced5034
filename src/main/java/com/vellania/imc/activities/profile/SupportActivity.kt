/*
 * Shows the support screen: a list of support items whose taps open a detail screen, plus a
 * contact-support fragment added once branding arrives. onCreate sets up the toolbar, the list
 * adapter and its tap routing, then asks the presenter for service details. The SupportContract
 * callbacks below fill the list and show or hide the loading overlay. onLoadedBranding stores the
 * branding, recolours the status bar and toolbar, and swaps in the fragment, so taps made before
 * it runs pass a null phone number.
 */
package com.vellania.imc.activities.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.BaseProfileAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.BaseProfileItemType
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.ProfileContactSupportFragment
import com.vellania.imc.mvp.presenters.profile.SupportPresenter
import com.vellania.imc.mvp.viewcontracts.profile.SupportContract
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController

import javax.inject.Inject

class SupportActivity : ImcBaseActivity(), SupportContract.ActivityView {

    /**
     * Set in onCreate before getServiceDetails is called, and showSupportList writes into it.
     */
    private lateinit var adapter: BaseProfileAdapter

    @Inject
    lateinit var mPresenter: SupportPresenter

    /**
     * Null until onLoadedBranding runs; the tap handlers read supportPhone from it, so early taps
     * put a null extra in the intent.
     */
    var mBranding: Branding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the slide in from the right plays as this screen
        // opens.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        val activity = this

        // Set Toolbar
        val toolbar: Toolbar = findViewById(R.id.tbSupportAct)
        // The back arrow goes through onBackPressed so that the reverse slide set there also
        // plays.
        toolbar.setNavigationOnClickListener { _ -> activity.onBackPressed() }

        // Set RecyclerView
        val recyclerView: RecyclerView = findViewById(com.zander.employeebenefit.R.id.rvSupportItems)

        // Routes taps by item type. Each of the three types below opens
        // MonitoredLocationDetailActivity with a fixed id and name; for example, LOST_WALLET sends
        // the id "lost_wallet" and the name "Lost Wallet". Any other type does nothing.
        adapter = BaseProfileAdapter { supportItem ->
            when (supportItem.type) {

                BaseProfileItemType.LOST_WALLET -> startActivity(Intent(this@SupportActivity, MonitoredLocationDetailActivity::class.java).apply {
                    putExtra("MONITORED_LOCATION_ID", "lost_wallet")
                    putExtra("MONITORED_LOCATION_NAME", "Lost Wallet")
                    putExtra("SUPPORT_PHONE", mBranding?.supportPhone)
                }).also {
                    // Called right after startActivity so that the slide applies to the launch
                    // just made.
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }

                BaseProfileItemType.IDENTITY_RESTORATION -> startActivity(Intent(this@SupportActivity, MonitoredLocationDetailActivity::class.java).apply {
                    putExtra("MONITORED_LOCATION_ID", "identity_restoration")
                    putExtra("MONITORED_LOCATION_NAME", "Identity Restoration")
                    putExtra("SUPPORT_PHONE", mBranding?.supportPhone)
                }).also {
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }

                BaseProfileItemType.IDENTITY_THEFT -> startActivity(Intent(this@SupportActivity, MonitoredLocationDetailActivity::class.java).apply {
                    putExtra("MONITORED_LOCATION_ID", "identity_theft_insurance")
                    putExtra("MONITORED_LOCATION_NAME", "Identity Theft Insurance")
                    putExtra("SUPPORT_PHONE", mBranding?.supportPhone)
                }).also {
                    overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                }

                else -> { }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Called only after adapter is assigned, because showSupportList writes into it.
        mPresenter.getServiceDetails()

        // Set Font Family
        findViewById<TextView>(R.id.tbSupportActTitle).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtvSupportActTitle).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtvSupportActBody).typeface = FontFamilySettings.clearTypeFace()
    }

    override fun trackScreenChange() {
        ImcAnalyticsController.trackScreenChange(Screen.PROFILE, Screen.SUPPORT)
    }

    /**
     * Uses replace rather than add, so a later branding load swaps the fragment in
     * support_container instead of stacking a second one.
     */
    private fun showFragment(branding: Branding) {

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.support_container, ProfileContactSupportFragment.newInstance(branding), "support_fragment")
                .commit()

    }

    override fun showSupportList(supportItemList: ArrayList<SupportItem>) {
        adapter.setItems(supportItemList)
        // getDrawable can return null, and in that case the list is shown with no divider.
        ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)?.let {
            findViewById<RecyclerView>(R.id.rvSupportItems).addItemDecoration(DividerItemDecorator(it))
        }
    }

    override fun showError(title: String?, message: String?) {}

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that the left-to-right slide replaces the default exit animation.
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onViewIsReady() {
        // Attaches this activity to the presenter as its view.
        mPresenter.setView(this)
    }

    override fun loadStarted() {
        findViewById<FrameLayout>(R.id.flSupportActivityLoading).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        // GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
        findViewById<FrameLayout>(R.id.flSupportActivityLoading).visibility = View.GONE
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        this.mBranding = branding

        // The translucent status flag must be cleared and system bar backgrounds enabled, or
        // setting statusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        val primaryColor = branding.theme.colors.primaryColor()

        showFragment(branding)

        val toolbar = findViewById<Toolbar>(R.id.tbSupportAct)
        toolbar.background = ColorDrawable(primaryColor)
        // navigationIcon may be null, and then only the toolbar background is recoloured.
        toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())
    }

}
