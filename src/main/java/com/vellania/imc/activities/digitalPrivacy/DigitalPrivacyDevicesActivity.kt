/*
 * Shows the devices registered for one digital privacy service, chosen by the SERVICE_TYPE extra,
 * and lets the user add, activate, inspect or remove a device. The list shown first comes from the
 * intent. Each onResume asks the presenter for a fresh list, which arrives in
 * digitalPrivacyDevicesReceived. That callback rebuilds the adapter and keeps
 * DeviceInProgressService bound while any device is "InProgress"; a LiveData value of 1 from the
 * service triggers another fetch. Branding arrives in onLoadedBranding and is stored for the
 * dialogs, fragments and adapter. The activation fragment lives in a full-screen overlay container
 * under the tag "pwr_activation_fragment", which several callbacks look up or remove.
 */
package com.vellania.imc.activities.digitalPrivacy

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.DigitalPrivacyAppInstallAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.DigitalDevicesDialogFragment
import com.vellania.imc.fragments.DigitalPrivacyActivationFragment
import com.vellania.imc.fragments.DigitalPrivacyInfoFragment
import com.vellania.imc.fragments.ErrorType
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.fragments.digitalPrivacy.DPWarningPopup
import com.vellania.imc.fragments.digitalPrivacy.DevicePopupFragment
import com.vellania.imc.mvp.presenters.DPAppType
import com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyDevicesContract
import com.vellania.imc.utils.DeviceInProgressService
import com.vellania.imc.utils.ext.isPackageInstalled
import com.vellania.imc.utils.ext.successToast
import com.devs.vectorchildfinder.VectorChildFinder
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig

import java.util.ArrayList

import javax.inject.Inject

/**
 * Serves as the presenter's view and as the listener for the adapter, the dialogs, the activation
 * fragment and both popups; each callback goes back to the presenter or opens or closes one of the
 * overlays.
 */
class DigitalPrivacyDevicesActivity : ImcBaseActivity(), DigitalPrivacyDevicesContract.ActivityView,
        DigitalPrivacyAppInstallAdapter.OnItemClickListener, MonitoredInfoDialogFragment.DeleteItemListener,
        DigitalDevicesDialogFragment.InstallReactivateDeviceListener,
        DigitalDevicesDialogFragment.PasteCodeDeviceListener,
        DigitalPrivacyActivationFragment.ActivationFragmentListener, DevicePopupFragment.DevicePopupListener,
        DPWarningPopup.Listener {

    /**
     * Set by the inject adapter's injectMembers; it has to be present before onViewIsReady calls
     * setView.
     */
    @Inject
    lateinit var mDigitalPrivacyDevicesPresenter: DigitalPrivacyDevicesPresenter
    /**
     * Replaced by a new instance on every digitalPrivacyDevicesReceived, so a reference kept from
     * an earlier instance no longer drives the list.
     */
    lateinit var mDigitalPrivacyDevicesAdapter: DigitalPrivacyAppInstallAdapter
    /**
     * Assigned only in onLoadedBranding. The add button, item clicks, the warning popup and
     * digitalPrivacyDevicesReceived read it; before branding loads, Kotlin throws
     * UninitializedPropertyAccessException on such a read.
     */
    private lateinit var mBranding: Branding
    private lateinit var mDeviceDialog: DigitalDevicesDialogFragment
    /**
     * Read only by deleteItemConfirmed, to turn the service type name into the serviceType string
     * the presenter expects.
     */
    private lateinit var mPrivacyDevicesInstallItems: ArrayList<PrivacyItems>
    private lateinit var mActivationFragment: DigitalPrivacyActivationFragment
    /**
     * Null when the SERVICE_TYPE extra is missing or unmatched; then titles stay empty and
     * onResume fetches nothing.
     */
    private var mServiceType: DPAppType? = null
    /**
     * Assigned only when the PRIVACY_CONFIG extra is present; onItemClick reads it.
     */
    private lateinit var mConfiguration: DigitalPrivacyConfig
    private lateinit var mDevicesList: MutableList<Device>
    /**
     * Null until the first connection; unbindService treats null as never bound and skips
     * unbinding.
     */
    var mIsBound: Boolean? = null
    var mService: DeviceInProgressService? = null
    /**
     * The last device tapped in the list; deleteItemConfirmed removes this one, or sends an empty
     * id if none was tapped.
     */
    private var mSelectedDevice: Device? = null

    public override fun onViewIsReady() {
        mDigitalPrivacyDevicesPresenter.setView(this)

        @Suppress("DEPRECATION")
        val activity = this

        // Navigation first closes the activation overlay when it is visible, by removing the
        // tagged fragment and hiding the container; only when the overlay is hidden does it leave
        // the screen.
        findViewById<Toolbar>(R.id.tbPrivacyDevicesInstall).setNavigationOnClickListener {
            if (findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility == View.VISIBLE) {
                val fragment =
                        activity.supportFragmentManager.findFragmentByTag("pwr_activation_fragment")
                if (fragment != null) {
                    mActivationFragment = fragment as DigitalPrivacyActivationFragment
                    activity.supportFragmentManager.beginTransaction().remove(mActivationFragment).commit()
                }
                findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility = View.GONE
            } else {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.tbPrivacyDevicesInstallTitle).text =
            mServiceType?.typeName

        // After a recreation the system has restored the activation overlay; it is held and shown
        // again, as showActivationFragment does.
        (supportFragmentManager.findFragmentByTag("pwr_activation_fragment") as? DigitalPrivacyActivationFragment)?.let {
            mActivationFragment = it
            findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility = View.VISIBLE
        }
    }

    override fun loadStarted() {
        // IGNORED
    }

    /**
     * Hides only the container; the activation fragment is not removed here.
     */
    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility = View.GONE
    }

    override fun showError(title: String?, message: String?) {
        // IGNORED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_privacy_devices)
        @Suppress("DEPRECATION")
        val activity = this
        mPrivacyDevicesInstallItems = PrivacyProvider.getProvider() as ArrayList<PrivacyItems>
        // The initial list comes from the "DEVICES" array inside the "BUNDLE" extra and stays on
        // screen until the presenter delivers a list.
        mDevicesList = intent.getBundleExtra("BUNDLE")?.getParcelableArrayList<Device>("DEVICES") as ArrayList<Device>
        intent.getParcelableExtra<DigitalPrivacyConfig>("PRIVACY_CONFIG")?.also {
            mConfiguration = it
        }
        mDigitalPrivacyDevicesAdapter = DigitalPrivacyAppInstallAdapter(this)
        findViewById<RecyclerView>(R.id.devices_listview).adapter = mDigitalPrivacyDevicesAdapter


        // Resolved before the title selection and the add-button handler, both of which read it.
        mServiceType = intent.getStringExtra("SERVICE_TYPE")?.let { DPAppType.getByValue(it) }

        findViewById<RecyclerView>(R.id.devices_listview).apply {
            layoutManager = LinearLayoutManager(this@DigitalPrivacyDevicesActivity)
            ContextCompat.getDrawable(this@DigitalPrivacyDevicesActivity, R.drawable.profile_recyclerview_divider)
                    ?.let { divider ->
                        val dividerItemDecoration = DividerItemDecorator(divider)
                        addItemDecoration(dividerItemDecoration)
                    }
        }
        mDigitalPrivacyDevicesAdapter.setItems(mDevicesList)

        // For example, SECURE_VPN yields secure_vpn_title and vpn_subtitle; a null or unmatched
        // type yields two empty strings.
        val (title, subtitle) = when (mServiceType) {
            DPAppType.SECURE_VPN -> getString(R.string.secure_vpn_title) to getString(R.string.vpn_subtitle)
            DPAppType.SAFE_BROWSER -> getString(R.string.safe_browser_title) to
                    getString(R.string.private_browser_subtitle)
            DPAppType.PASSWORD_MANAGER -> getString(R.string.password_manager_title) to
                    getString(R.string.password_manager_subtitle)
            else -> "" to ""
        }

        findViewById<TextView>(R.id.txtv_digital_devices_title).text = title

        findViewById<TextView>(R.id.txtv_digital_devices_body).text = subtitle

        // If the service's app is installed, the activation overlay opens. Otherwise an install
        // dialog opens with deleteItem set to true and empty device fields.
        findViewById<ImageView>(R.id.btn_add_device).setOnClickListener {
            if (isPackageInstalled(mServiceType)) {
                showActivationFragment(mBranding)
            } else {
                val title = getString(R.string.install_app_title)
                val body = getString(R.string.install_app_body)

                showDialog(title, body, true, R.drawable.ic_smartphone, "", "", "", "")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the screen returns to the foreground, which also re-decides whether
        // the status service stays bound.
        mServiceType?.let {
            mDigitalPrivacyDevicesPresenter.getDigitalPrivacyDeviceList(it)
        }
    }

    override fun onDestroy() {
        // Unbinds before super.onDestroy, while the connection still belongs to a live activity.
        unbindService()
        super.onDestroy()
    }

    public override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        // The primary color tints the status bar, the "base_color" path of the add-button vector
        // and the toolbar background; headerFont tints the navigation icon.
        val color = branding.theme.colors.primaryColor()
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // statusBarColor take effect.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = color

        VectorChildFinder(
            this,
            R.drawable.ic_add_device_circle,
            findViewById(R.id.btn_add_device)
        )
            .findPathByName("base_color").fillColor = color

        // Each branding load replaces the info fragment.
        showFragment(mBranding)

        with(findViewById<Toolbar>(R.id.tbPrivacyDevicesInstall)) {
            background = ColorDrawable(color)
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }
        mDigitalPrivacyDevicesAdapter.setBranding(branding)
    }

    /**
     * If any device has an "InProgress" status the status service is bound; otherwise it is
     * unbound.
     */
    override fun digitalPrivacyDevicesReceived(privacyDeviceItems: List<Device>?) {
        // For example, statuses [Active, InProgress] bind the service, and all Active unbind it; a
        // null list leaves the binding as it is.
        privacyDeviceItems?.let { devices ->
            if (devices.any { it.status == "InProgress" }) {
                bindService()
            } else {
                unbindService()
            }
        }
        // A fresh adapter is created for every delivery instead of reusing the one from onCreate.
        mDigitalPrivacyDevicesAdapter = DigitalPrivacyAppInstallAdapter(this)
        findViewById<RecyclerView>(R.id.devices_listview).adapter = mDigitalPrivacyDevicesAdapter

        findViewById<RecyclerView>(R.id.devices_listview).apply {
            layoutManager = LinearLayoutManager(this@DigitalPrivacyDevicesActivity)
            ContextCompat.getDrawable(this@DigitalPrivacyDevicesActivity, R.drawable.profile_recyclerview_divider)
                    ?.let { divider ->
                        val dividerItemDecoration = DividerItemDecorator(divider)
                        // onCreate already added a divider, so this guard keeps repeated
                        // deliveries from stacking more dividers.
                        if (itemDecorationCount == 0) addItemDecoration(dividerItemDecoration)
                    }
        }
        mDigitalPrivacyDevicesAdapter.setItems(privacyDeviceItems as MutableList<Device>)
        // Branding is applied before notifyDataSetChanged, so the rows draw with it on the first
        // pass.
        mDigitalPrivacyDevicesAdapter.setBranding(mBranding)
        mDigitalPrivacyDevicesAdapter.notifyDataSetChanged()

    }

    private fun getDeviceUpdatedFromService() {
        val activity = this
        // Observation is tied to this activity's lifecycle. Only the value 1 triggers a refetch,
        // whose result again decides binding. Each service connection calls this, so each
        // connection adds an observer.
        mService?.deviceUpdatedLiveData?.observe(this, { deviceUpdated ->
            deviceUpdated.takeIf { it == 1 }
                    ?.let {
                        mServiceType?.let {
                            activity.mDigitalPrivacyDevicesPresenter.getDigitalPrivacyDeviceList(it)
                        }
                    }
        })
    }

    private fun bindService() {
        val intent = Intent(this, DeviceInProgressService::class.java)
        // The service receives the presenter's eps and the type name. BIND_AUTO_CREATE starts the
        // service if needed; mIsBound turns true only in onServiceConnected.
        intent.putExtra("EPS", mDigitalPrivacyDevicesPresenter.eps)
        intent.putExtra("serviceName", mServiceType?.typeName)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        val intent = Intent(this, DeviceInProgressService::class.java)
        // The service is unbound only when the flag is true; the flag is then set to false, but a
        // null flag stays null.
        mIsBound?.also {
            if (it) {
                unbindService(serviceConnection)
            }
            mIsBound = false
        }
    }

    // Connection to service that retrieves status of device
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            // The cast relies on the binder being the service's own MyBinder, which holds when the
            // service runs in the same process.
            val myBinder: DeviceInProgressService.MyBinder = iBinder as DeviceInProgressService.MyBinder
            mService = myBinder.getService()
            mIsBound = true
            getDeviceUpdatedFromService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the flag is cleared and mService stays set, so a later unbindService skips the
            // unbind call.
            mIsBound = false
        }
    }

    private fun showDialog(
        title: String,
        body: String,
        deleteItem: Boolean,
        drawable: Int,
        activated: String,
        deviceOS: String,
        deviceType: String,
        deviceIpAddres: String
    ) {
        // The argument order differs from this method's: the fixed false and ErrorType.NONE follow
        // the drawable, then come device type, OS, IP and activated. The dialog is kept so that
        // pasteCodeItem can dismiss it.
        mDeviceDialog =
            DigitalDevicesDialogFragment.newInstance(
                this, title, body, deleteItem, drawable, false, ErrorType.NONE, deviceType,
                deviceOS, deviceIpAddres, activated, this, mBranding
            )

        mDeviceDialog.show(supportFragmentManager, "deviceInstalledDialog")
    }

    /**
     * Uses replace, so each branding load swaps in a fresh info fragment in the container.
     */
    private fun showFragment(branding: Branding) {

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.privacy_digital_container,
                DigitalPrivacyInfoFragment.newInstance(mServiceType?.typeName ?: "", branding),
                "digital_privacy_devices_fragment"
            )
            .commit()

    }

    private fun showActivationFragment(branding: Branding) {
        // The container is sized to the full display from DisplayMetrics, for example 1080×2340
        // pixels. The fragment is added rather than replaced, under the tag that the toolbar, the
        // restore step and the warning popup look up.
        findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility = View.VISIBLE
        val fl = findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer)
        val params = fl.layoutParams
        val metrics = DisplayMetrics()
        mActivationFragment =
                DigitalPrivacyActivationFragment.newInstance(branding, mServiceType?.typeName ?: "", this)

        windowManager?.defaultDisplay?.getMetrics(metrics)
        params.width = metrics.widthPixels
        params.height = metrics.heightPixels
        fl.layoutParams = params
        supportFragmentManager
                .beginTransaction()
                .add(R.id.flPasswordManagerActivationContainer, mActivationFragment, "pwr_activation_fragment")
                .commit()
    }


    /**
     * Stops the animation started in continueClick and sets RESULT_OK for the caller without
     * finishing the activity.
     */
    override fun activationCodeCompleted() {
        successToast(getString(R.string.activation_success, mServiceType?.typeName))
        mActivationFragment.stopAnimation()
        setResult(Activity.RESULT_OK)
    }

    override fun onItemClick(item: Device) {
        mSelectedDevice = item
        DevicePopupFragment.newInstance(item, mConfiguration, mBranding, mServiceType?.typeName
                ?: "", this).show(supportFragmentManager, "dp_device_popup")
    }

    override fun deleteItemConfirmed() {
        // The serviceType is found by matching privacyTitle to the type name; with no match, or no
        // selected device, an empty string is sent.
        mDigitalPrivacyDevicesPresenter.removeDevice(mSelectedDevice?.deviceId ?: "", mPrivacyDevicesInstallItems.firstOrNull { it.privacyTitle == mServiceType?.typeName }?.serviceType ?: "")
    }

    override fun installReactivateDeviceConfirmed() {
        // The store link is read from preferences keyed by the type name, with an empty default.
        val url = when (mServiceType) {
            DPAppType.SECURE_VPN ->
                mPreferences.getString(DPAppType.SECURE_VPN.typeName, "")
            DPAppType.SAFE_BROWSER ->
                mPreferences.getString(DPAppType.SAFE_BROWSER.typeName, "")
            DPAppType.PASSWORD_MANAGER ->
                mPreferences.getString(DPAppType.PASSWORD_MANAGER.typeName, "")
            else -> ""
        }

        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        startActivity(intent)
    }

    override fun pasteCodeItem(errorType: ErrorType) {
        // Relies on showDialog having assigned mDeviceDialog earlier; the dialog closes before the
        // overlay opens.
        mDeviceDialog.dismiss()
        showActivationFragment(mBranding)
    }

    override fun reactivateDevicePressed() {
        showActivationFragment(mBranding)
    }

    override fun continueClick(code: String) {
        // The animation starts at once, and the presenter call runs 2000 ms later on the looper of
        // the thread that created this Handler.
        mActivationFragment.startAnimation()

        @Suppress("DEPRECATION")
        val handler = Handler()
        @Suppress("DEPRECATION")
        handler.postDelayed(
                {
                    mDigitalPrivacyDevicesPresenter.activationCode(code)
                },
                2000
        )
    }

    override fun showDPWarningPopup() {
        DPWarningPopup.newInstance(mBranding, this, mServiceType?.typeName
                ?: "").show(supportFragmentManager, "dp_warning_popup")
    }

    override fun dismissDPWarningPopup() {
        // The overlay is removed and hidden only while the activation fragment is visible;
        // otherwise nothing changes.
        if (mActivationFragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(mActivationFragment).commit()
            findViewById<FrameLayout>(R.id.flPasswordManagerActivationContainer).visibility = View.GONE
        }
    }
}
