/*
 * Urban Airship Autopilot that supplies the SDK configuration. Once the SDK is ready, it turns on
 * user notifications on the first run only and attaches an UrbanAirshipListener for push and
 * notification callbacks. When the credential check fails, createAirshipConfigOptions logs that
 * fact and returns null.
 */
package com.vellania.imc.application

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import com.vellania.imc.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import timber.log.Timber

open class UrbanAirshipAutoPilot : Autopilot() {

    override fun onAirshipReady(airship: UAirship) {

        val prefs = UAirship.getApplicationContext().getSharedPreferences(
            NO_BACKUP_PREFERENCES, Context.MODE_PRIVATE)
        // A missing flag reads as true, so this block runs only until it has stored false; apply
        // writes to disk asynchronously.
        if (prefs.getBoolean(FIRST_RUN_KEY, true)) {
            prefs.edit().putBoolean(FIRST_RUN_KEY, false).apply()
            // Code that registers the device to receive remote notifications.
            airship.pushManager.userNotificationsEnabled = true
        }
        // One listener object serves as both the push listener and the notification listener.
        val listener = UrbanAirshipListener(UAirship.getApplicationContext())
        airship.pushManager.addPushListener(listener)
        airship.pushManager.notificationListener = listener
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
        var config: AirshipConfigOptions? = null
        if (verifyUrbanAirshipConfig()) {
            // setInProduction(true) selects the production key, the production secret and the INFO
            // log level; setAutoLaunchApplication(true) lets the SDK open the app when a
            // notification is tapped.
            config = AirshipConfigOptions.Builder()
                .setDevelopmentLogLevel(Log.DEBUG)
                .setProductionLogLevel(Log.INFO) // Set the Urban Airship credentials
                .setDevelopmentAppKey("<URBAN_AIRSHIP_APP_KEY>")
                .setDevelopmentAppSecret("<URBAN_AIRSHIP_APP_SECRET>")
                .setProductionAppKey("<URBAN_AIRSHIP_APP_KEY>")
                .setProductionAppSecret("<URBAN_AIRSHIP_APP_SECRET>")
                .setInProduction(true)
                .setAutoLaunchApplication(true)
                .setNotificationIcon(R.drawable.ic_notification)
                .setNotificationLargeIcon(R.mipmap.ic_launcher)
                .setNotificationAccentColor(Color.parseColor("#eec862"))
                .build()
        } else {
            Timber.i(
                "Urban Airship not configured"
            )
        }
        return config
    }

    companion object {

        // SharedPreferences file and key for tracking if the first launch has been handled.
        const val NO_BACKUP_PREFERENCES = "com.vellania.imc.application.no_backup"
        const val FIRST_RUN_KEY = "first_run"
        /**
         * Returns true only when all five credential strings are non-empty; TextUtils.isEmpty also
         * treats null as empty.
         */
        private fun verifyUrbanAirshipConfig(): Boolean {
            return !TextUtils.isEmpty("<URBAN_AIRSHIP_APP_KEY>")
                    && !TextUtils.isEmpty("<URBAN_AIRSHIP_APP_SECRET>")
                    && !TextUtils.isEmpty("<URBAN_AIRSHIP_APP_KEY>")
                    && !TextUtils.isEmpty("<URBAN_AIRSHIP_APP_SECRET>")
                    && !TextUtils.isEmpty("<GCM_SENDER_ID>")
        }
    }
}
