/*
 * Bound service that, from onBind onward, checks every 10 seconds whether any device of one
 * product type still reports InProgress, and posts 1 to deviceUpdatedLiveData when none is found.
 * onBind reads the EPS object and the display name from the Intent, maps the name to a product
 * code, then starts the Handler loop. Each run launches a new DeviceStatusUpdatedTask and
 * reschedules itself. Clients reach the LiveData through MyBinder.getService(), and onDestroy
 * removes the pending callback to end the loop.
 */
package com.vellania.imc.utils

import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.digitalPrivacy.deviceList

class DeviceInProgressService() : Service() {


    private var handler: Handler? = null
    private lateinit var mEps: EPS
    private lateinit var mServiceName: String
    private val mBinder: IBinder = MyBinder()
    val deviceUpdatedLiveData: MutableLiveData<Int> = MutableLiveData();
    val DEFAULT_SYNC_INTERVAL :Long = 10000L

    // Polls the device status every DEFAULT_SYNC_INTERVAL milliseconds
    private val runnableService = object : Runnable {
        override fun run() {
           // A new task is created on each run because an AsyncTask instance can be executed only
           // once.
           DeviceStatusUpdatedTask(mEps, mServiceName).execute()
            handler?.postDelayed(this, DEFAULT_SYNC_INTERVAL)
        }
    }

    override fun onBind(intent: Intent?): IBinder {

        mEps = intent?.getSerializableExtra("EPS") as EPS
        when (intent.getStringExtra("serviceName")) {
            "Safe Browser" -> mServiceName = "PVCYWEBBR"
            "Secure VPN" -> mServiceName = "SECVPN"
            "Password Manager" -> mServiceName = "PWDMGR"
            else -> {
                mServiceName = ""
            }


        }
        // Started only after mEps and mServiceName are set, since run() reads both lateinit
        // fields.
        handler = Handler().apply { post(runnableService) }
        return mBinder
    }

    override fun onDestroy() {
        handler?.removeCallbacks(runnableService)
        stopSelf()
        super.onDestroy()

    }

    inner class MyBinder : Binder() {
        fun getService(): DeviceInProgressService {
            return this@DeviceInProgressService
        }
    }

    inner class DeviceStatusUpdatedTask constructor(
        private val eps: EPS,
        private val serviceName: String
    ) : AsyncTask<Int, String, String>() {


        override fun doInBackground(vararg params: Int?): String? {

            var devicesInProgress = false
            eps.digitalPrivacy.deviceList { products, _ ->
                if (products != null) {
                    // Keeps only products whose type equals the mapped code; for example, "Secure
                    // VPN" keeps the SECVPN entries.
                    val deviceServiceList = products.filter { it.productType == serviceName }
                    for (device in deviceServiceList) {
                        val devices = device.devices
                        if (devices != null) {
                            for (device1 in devices) {
                                if (device1.status == "InProgress") {
                                    devicesInProgress = true
                                }
                            }
                        }
                    }
                }
            }
            if (!devicesInProgress) {
                onPostExecute("Updated")
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            // doInBackground returns null, so the normal completion path posts nothing; only the
            // explicit call with "Updated" does.
            if (result=="Updated") {
                deviceUpdatedLiveData.postValue(1)
            }
        }
    }

}
