/*
 * Landing screen that shows one row per privacy service with a device count and a health status.
 * onCreate builds the item list and adapter. onViewIsReady attaches the presenter and asks it for
 * the configuration and the device list, and the presenter answers through the contract callbacks.
 * digitalPrivacyDevicesReceived tallies devices per product type into fixed list positions and
 * rebuilds the adapter, and it needs onLoadedBranding to have stored mBranding first. A row tap
 * opens DigitalPrivacyDevicesActivity with that service's devices, and a RESULT_OK return resets
 * the counters and fetches everything again.
 */
package com.vellania.imc.activities.digitalPrivacy

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.DigitalPrivacyLandingAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.DigitalPrivacyInfoFragment
import com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyLandingContract
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionModel
import com.zalmeto.epswidgetlibrary.view.containersection.WLContainerSectionView
import com.zalmeto.epswidgetlibrary.view.statictext.WLTextModel
import com.zalmeto.epswidgetlibrary.view.statictext.WLTextView

import javax.inject.Inject

class DigitalPrivacyLandingActivity: ImcBaseActivity(), DigitalPrivacyLandingContract.ActivityView,
        DigitalPrivacyLandingAdapter.OnItemClickListener {

    @Inject
    lateinit var mDigitalPrivacyLandingPresenter: DigitalPrivacyLandingPresenter

    /**
     * Positions are fixed by the parser: 0 is SECVPN, 1 is PVCYWEBBR and 2 is PWDMGR, so the
     * provider list must have at least three entries.
     */
    private lateinit var mDigitalPrivacyServiceItems: ArrayList<PrivacyItems>

    lateinit var mDigitalPrivacyAdapter: DigitalPrivacyLandingAdapter

    private lateinit var mBranding: Branding

    /**
     * Per-service device lists kept so onItemClick can pass them on; each is cleared when its
     * product type reappears in a response.
     */
    private val mDigitalVpnDevices = ArrayList<Device>()
    private val mDigitalWebBrowserDevices = ArrayList<Device>()
    private val mDigitalPwrDevices = ArrayList<Device>()

    /**
     * Authorized-device tallies, which are not cleared by the parser itself; only onActivityResult
     * sets them back to zero.
     */
    private var secureVPNCount = 0
    private var privacyBrowserCount = 0
    private var pwdManagerCount = 0

    /**
     * Set only by the config callback; onItemClick checks isInitialized to ignore taps until it
     * arrives.
     */
    private lateinit var privacyConfiguration: DigitalPrivacyConfig

    /**
     * Errors are ignored here; nothing is shown to the user.
     */
    override fun showError(title: String?, message: String?) {}

    /**
     * setView must run before the two requests so the presenter has a view to call back; results
     * arrive later through the callbacks, not as return values.
     */
    override fun onViewIsReady() {

        mDigitalPrivacyLandingPresenter.setView(this)
        findViewById<Toolbar>(R.id.tbPrivacyAnswers).setNavigationOnClickListener { onBackPressed() }

        mDigitalPrivacyLandingPresenter.getDigitalPrivacyConfig()
        mDigitalPrivacyLandingPresenter.getDeviceList()

        val summaryTitle = getString(R.string.landing_page_summary_title)
        val summarySubTitle = getString(R.string.landing_page_summary_subtitle)

        val wlTextModel = WLTextModel(summaryTitle, summarySubTitle)

        // The two leading newlines push the section title down inside the container view.
        val privacyLandingTitle = "\n\nPrivacy Tools"

        val csvPrivacyTools = WLContainerSectionModel(privacyLandingTitle)
        val csvPrivacySummary = WLContainerSectionModel("Summary")

        findViewById<WLContainerSectionView>(R.id.csvPrivacyTools)?.configure(csvPrivacyTools)
        findViewById<WLContainerSectionView>(R.id.csvPrivacySummary)?.configure(csvPrivacySummary)
        findViewById<WLTextView>(R.id.txtvPrivacy)?.configure(wlTextModel)
    }

    /**
     * The transition is set before super.onCreate so it applies to this activity's entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_privacy_landing)
        // The provider result is cast to ArrayList so the parser can write into items by index.
        mDigitalPrivacyServiceItems = PrivacyProvider.getProvider() as ArrayList<PrivacyItems>
        mDigitalPrivacyAdapter = DigitalPrivacyLandingAdapter(this)
        findViewById<RecyclerView>(R.id.rvPrivacyItems).adapter = mDigitalPrivacyAdapter
        findViewById<RecyclerView>(R.id.rvPrivacyItems).layoutManager = LinearLayoutManager(this)
    }

    override fun digitalPrivacyConfigurationReceived(digitalPrivacyConfig: DigitalPrivacyConfig) {
        privacyConfiguration = digitalPrivacyConfig
    }

    /**
     * Example: SECVPN devices with statuses Authorized, Authorized, Expired give count 2 and
     * status "Attention"; with no devices, or null devices, the count stays 0 and the status is
     * "Inactive". Any other status is neither counted nor flagged, but the device is still listed.
     * Unknown product types are skipped, and a type missing from the response keeps its earlier
     * row values.
     */
    override fun digitalPrivacyDevicesReceived(privacyDeviceItems: List<DigitalPrivacyDevice>) {

        var secureVPNUnhealthy = false
        var privacyBrowserUnhealthy = false
        var pwdMgrUnhealthy = false

        // Parse each service type to provide a device count and status for the privacy service
        privacyDeviceItems.forEach { service ->
            when {
                // An unhealthy device wins over any count, so one Failed device marks the row
                // "Attention" even when others are Authorized.
                service.productType == "SECVPN" -> {
                    mDigitalVpnDevices.clear()
                    service.devices?.forEach { device ->
                        when {
                            device.status == "Authorized" -> secureVPNCount++
                            device.status == "Expired" || device.status == "Failed" -> secureVPNUnhealthy = true
                        }
                        mDigitalVpnDevices.add(device)
                    }
                    mDigitalPrivacyServiceItems[0].deviceCount = secureVPNCount
                    mDigitalPrivacyServiceItems[0].status = when {
                        secureVPNUnhealthy -> "Attention"
                        secureVPNCount == 0 -> "Inactive"
                        else -> "Active"
                    }
                }

                service.productType == "PVCYWEBBR" -> {
                    mDigitalWebBrowserDevices.clear()
                    service.devices?.forEach { device ->
                        when {
                            device.status == "Authorized" -> privacyBrowserCount++
                            device.status == "Expired" || device.status == "Failed" -> privacyBrowserUnhealthy = true
                        }
                        mDigitalWebBrowserDevices.add(device)
                    }
                    mDigitalPrivacyServiceItems[1].deviceCount = privacyBrowserCount
                    mDigitalPrivacyServiceItems[1].status = when {
                        privacyBrowserUnhealthy -> "Attention"
                        privacyBrowserCount == 0 -> "Inactive"
                        else -> "Active"

                    }
                }

                service.productType == "PWDMGR" -> {
                    mDigitalPwrDevices.clear()
                    service.devices?.forEach { device ->
                        when {
                            device.status == "Authorized" -> pwdManagerCount++
                            device.status == "Expired" || device.status == "Failed" -> pwdMgrUnhealthy = true
                        }
                        mDigitalPwrDevices.add(device)
                    }
                    mDigitalPrivacyServiceItems[2].deviceCount = pwdManagerCount
                    mDigitalPrivacyServiceItems[2].status = when {
                        pwdMgrUnhealthy -> "Attention"
                        pwdManagerCount == 0 -> "Inactive"
                        else -> "Active"
                    }
                }
            }
        }

        // A new adapter is attached on every response, replacing the one from onCreate along with
        // any state it held.
        mDigitalPrivacyAdapter = DigitalPrivacyLandingAdapter(this)
        findViewById<RecyclerView>(R.id.rvPrivacyItems).adapter = mDigitalPrivacyAdapter
        findViewById<RecyclerView>(R.id.rvPrivacyItems).layoutManager = LinearLayoutManager(this)
        mDigitalPrivacyAdapter.setItems(mDigitalPrivacyServiceItems)
        // mBranding is lateinit, so this throws if devices arrive before onLoadedBranding has run.
        mDigitalPrivacyAdapter.setBranding(mBranding)
        mDigitalPrivacyAdapter.notifyDataSetChanged()
    }

    override fun loadStarted() {
        findViewById<FrameLayout>(R.id.flPrivacyLandingViewLoading).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.flPrivacyLandingViewLoading).visibility = View.GONE
    }

    /**
     * Stores the branding for later adapter rebuilds and paints the status bar, toolbar and info
     * fragment in its colors.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        val primaryColor = branding.theme.colors.primaryColor()

        // statusBarColor only takes effect with the translucent flag cleared and system bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = primaryColor

        // Each call replaces the fragment under the same tag.
        showFragment(mBranding)

        findViewById<Toolbar>(R.id.tbPrivacyAnswers).apply {
            background = ColorDrawable(primaryColor)
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }

        // Uses the adapter created in onCreate or the latest rebuilt one, so this must run after
        // onCreate.
        mDigitalPrivacyAdapter.setBranding(branding)
    }

    override fun onItemClick(item: PrivacyItems) {
        if (!::privacyConfiguration.isInitialized) return
        val intent = Intent(this, DigitalPrivacyDevicesActivity::class.java)
        val bundle = Bundle()
        intent.putExtra("BUNDLE", bundle)

        // An unmatched serviceType yields an empty title and puts no DEVICES list in the bundle.
        val deviceType = when {
            item.serviceType == "SECVPN" -> {
                // The cast relies on Device implementing Parcelable; the list is put in the bundle
                // as it stands at tap time.
                bundle.putParcelableArrayList("DEVICES", mDigitalVpnDevices as ArrayList<out Parcelable>)
                "Secure VPN"
            }
            item.serviceType == "PVCYWEBBR" -> {
                bundle.putParcelableArrayList("DEVICES", mDigitalWebBrowserDevices as ArrayList<out Parcelable>)
                getString(R.string.safe_browser_card_title)
            }
            item.serviceType == "PWDMGR" -> {
                bundle.putParcelableArrayList("DEVICES", mDigitalPwrDevices as ArrayList<out Parcelable>)
                getString(R.string.password_manager_card_title)
            }
            else -> ""
        }

        intent.run {
            putExtra("SERVICE_TYPE", deviceType)
            // The config callback has arrived by this point.
            putExtra("PRIVACY_CONFIG", privacyConfiguration)
        }
        // Request code 1 is the one onActivityResult checks to trigger a reload.
        startActivityForResult(intent, 1)
    }

    /**
     * Uses a fixed tag with replace, so only one info fragment is kept in the container.
     */
    private fun showFragment(branding: Branding) {
        this.supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.privacy_answers_container,
                        DigitalPrivacyInfoFragment.newInstance("Landing", branding),
                        "digital_privacy_faq_fragment"
                )
                .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or other results leave the current rows and counts as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Reset the counters then fetch the config and device list again.
            secureVPNCount = 0
            privacyBrowserCount = 0
            pwdManagerCount = 0
            mDigitalPrivacyLandingPresenter.getDigitalPrivacyConfig()
            mDigitalPrivacyLandingPresenter.getDeviceList()
        }
    }
}
