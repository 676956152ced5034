/*
 * Lists the monitored locations passed in the launching intent and opens a detail screen for the
 * tapped one. onCreate reads the "MONITORED_LOCATIONS" parcelable list and sets up the
 * RecyclerView with this adapter, a vertical linear layout and an optional divider. It then gives
 * the items to the adapter. onLoadedBranding recolors the bars, passes branding to the adapter and
 * keeps it so onItemClick can forward the support phone. The activity is the adapter's click
 * listener.
 */
package com.vellania.imc.activities.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.profile.MonitoredLocationAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.dashboard.MonitoredLocation
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter
import com.vellania.imc.mvp.viewcontracts.profile.MonitoredLocationContract
import com.vellania.imc.skacore.widget.ErrorBannerGenerator

import javax.inject.Inject

class MonitoredLocationActivity : ImcBaseActivity(), MonitoredLocationContract.ActivityView,
  MonitoredLocationAdapter.OnItemClickListener {

  /**
   * Created in onCreate; onLoadedBranding calls setBranding on it, so it must exist before
   * branding is delivered.
   */
  private lateinit var mMonitoredLocationAdapter: MonitoredLocationAdapter
  /**
   * Stays an empty list when the intent has no extra, so the adapter never receives null.
   */
  private var mMonitoredLocationItems: ArrayList<MonitoredLocation> = arrayListOf()
  var mBranding: Branding? = null

  @Inject
  lateinit var mPresenter: MonitoredLocationPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    // Called before super.onCreate so the slide-in applies to the transition that opens this
    // screen.
    this.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_monitored_location)
    loadStarted()
    val toolbar = findViewById<Toolbar>(R.id.tbMonitoredLocationAct)
    toolbar.setNavigationOnClickListener { onBackPressed() }

    // Only replaces the default list when the extra is present.
    intent.getParcelableArrayListExtra<MonitoredLocation>("MONITORED_LOCATIONS")?.let {
      mMonitoredLocationItems = it
    }

    mMonitoredLocationAdapter = MonitoredLocationAdapter(this)
    val rvMonitoredLocationItems = findViewById<RecyclerView>(R.id.rvMonitoredLocationItems)
    rvMonitoredLocationItems.adapter = mMonitoredLocationAdapter
    rvMonitoredLocationItems.layoutManager = LinearLayoutManager(this)
    // The divider is added only if the drawable resolves; otherwise rows are drawn without
    // separators.
    ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)?.let {
      val dividerItemDecoration = DividerItemDecorator(it)
      rvMonitoredLocationItems.addItemDecoration(dividerItemDecoration)
    }

    // Items are set after the adapter is attached.
    mMonitoredLocationAdapter.setItems(mMonitoredLocationItems)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    this.overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
  }

  override fun onViewIsReady() {
    mPresenter.setView(this)
  }

  override fun showError(title: String?, message: String?) {
    ErrorBannerGenerator.get().showMessage(title, message)
  }

  /**
   * Both load callbacks do nothing, so the loadStarted call in onCreate has no visible effect.
   */
  override fun loadStarted() {
  }

  override fun loadEnded() {
  }

  override fun onLoadedBranding(branding: Branding) {
    super.onLoadedBranding(branding)
    mBranding = branding
    // Forwards branding so the rows can use its colors.
    mMonitoredLocationAdapter.setBranding(branding)
    window.apply {
      clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // Same window setup as the other profile screens: the bar color only shows after the
      // translucent flag is cleared.
      statusBarColor = branding.theme.colors.primaryColor()
    }
    findViewById<Toolbar>(R.id.tbMonitoredLocationAct).apply {
      background = ColorDrawable(branding.theme.colors.primaryColor())
      navigationIcon?.setTint(branding.theme.colors.headerFont())
    }

  }

  override fun onItemClick(item: MonitoredLocation) {
    val intent = Intent(this@MonitoredLocationActivity, MonitoredLocationDetailActivity::class.java)
    // These keys are read by MonitoredLocationDetailActivity.onCreate; SUPPORT_PHONE is null when
    // branding has not loaded, and that screen then falls back to "".
    intent.putExtra("MONITORED_LOCATION_ID", item.id)
    intent.putExtra("MONITORED_LOCATION_NAME", item.name)
    intent.putExtra("SUPPORT_PHONE", mBranding?.supportPhone)
    startActivity(intent)
    // Slides the detail screen in from the right, matching the reverse animation used on back.
    this.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
  }
}
