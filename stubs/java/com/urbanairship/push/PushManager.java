// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    private boolean mUserNotificationsEnabled;
    private NotificationListener mNotificationListener;
    private final List<PushListener> mPushListeners = new CopyOnWriteArrayList<>();

    public boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public void addPushListener(PushListener listener) {
        mPushListeners.add(listener);
    }

    public List<PushListener> getPushListeners() {
        return mPushListeners;
    }

    public NotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        mNotificationListener = listener;
    }

    private int mNextNotificationId = 1000;

    /**
     * What the SDK does when a push arrives (the way a run delivers one): every push listener hears of it, the
     * notification is posted and the notification listener told. Returns the posted notification.
     */
    public NotificationInfo deliver(Bundle extras) {
        PushMessage message = new PushMessage(extras);
        for (PushListener listener : mPushListeners) {
            listener.onPushReceived(message, true);
        }
        NotificationInfo info = new NotificationInfo(message, mNextNotificationId++);
        if (mNotificationListener != null) {
            mNotificationListener.onNotificationPosted(info);
        }
        return info;
    }

    /**
     * The member taps the notification: the notification listener may handle it; if it does not, the SDK's
     * default applies (with auto-launch set, the app's launcher screen starts).
     */
    public void open(NotificationInfo info) {
        boolean handled = mNotificationListener != null && mNotificationListener.onNotificationOpened(info);
        AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
        if (!handled && options != null && options.autoLaunchApplication) {
            Context context = UAirship.getApplicationContext();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launch);
            }
        }
    }
}
