// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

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
}
