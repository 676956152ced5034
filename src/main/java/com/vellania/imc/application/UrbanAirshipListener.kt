/*
 * Handles Urban Airship push and notification callbacks. It logs the push payload for posted and
 * opened notifications. When an opened notification's payload has an alertId, it starts
 * LaunchActivity to show that alert. The dismissal and background-action callbacks do nothing, and
 * foreground action buttons return false to the SDK.
 */
package com.vellania.imc.application

import android.app.PendingIntent
import android.content.Context
import com.vellania.imc.activities.LaunchActivity
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage
import timber.log.Timber

class UrbanAirshipListener(private val context: Context) : PushListener, NotificationListener {
    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {

        val pushBundle = message.pushBundle
        for (key in pushBundle.keySet()) {
            String.format("\t%s = %s\n", key, pushBundle[key].toString())
        }
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        Timber.d("onNotificationPosted() called with: notificationInfo = [$notificationInfo]")
        // Builds a readable dump of the payload with one tab-indented key = value line per extra,
        // all wrapped in braces; an empty bundle gives just the braces.
        val string = StringBuilder("{\n")
        val pushBundle = notificationInfo.message.pushBundle
        for (key in pushBundle.keySet()) {
            string.append(String.format("\t%s = %s\n", key, pushBundle[key].toString()))
        }
        string.append("}")
        Timber.d("onNotificationPosted: %s", string.toString())
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        val string = StringBuilder("{\n")
        var openedNotification = false
        val pushBundle = notificationInfo.message.pushBundle
        for (key in pushBundle.keySet()) {
            string.append(String.format("\t%s = %s\n", key, pushBundle[key].toString()))
        }
        string.append("}")
        Timber.d("onNotificationOpened: %s", string.toString())
        // alertId may be any bundle value type; toString turns it into the string passed to
        // LaunchActivity.
        val alertId: Any? = pushBundle.get("alertId")

        if(alertId != null) {
            startLaunchActivityToViewAlert(context, alertId.toString())
            openedNotification = true
        }

        // Returns true only when an alertId was found and LaunchActivity was started here;
        // otherwise it returns false, so the SDK's own auto-launch can handle the open.
        return openedNotification
    }

    override fun onNotificationForegroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ): Boolean {
        return false
    }

    override fun onNotificationBackgroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ) {
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
    }

    /**
     * Wraps the launch intent in a PendingIntent and sends it at once. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for a matching intent, and
     * FLAG_IMMUTABLE prevents the intent from being filled in later.
     */
    private fun startLaunchActivityToViewAlert(context: Context, alertId: String?) {

        // A null alertId falls back to the plain launch intent; both branches get the push extra
        // from LaunchActivity.
        val pendingIntent = PendingIntent.getActivity(context, 0, if (alertId != null) {
            LaunchActivity.addPushExtraToIntent(LaunchActivity.getLaunchIntentToViewAlert(context, alertId))
        }
        else{
            LaunchActivity.addPushExtraToIntent(LaunchActivity.getLaunchIntent(context))
        },
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_CANCEL_CURRENT
        )

        try {
            // send throws CanceledException if the PendingIntent was canceled; the exception is
            // only printed, so the alert screen does not open.
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }
}
