// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

public class NotificationInfo {
    private final PushMessage mMessage;
    private final int mNotificationId;

    public NotificationInfo(PushMessage message, int notificationId) {
        mMessage = message;
        mNotificationId = notificationId;
    }

    public PushMessage getMessage() {
        return mMessage;
    }

    public int getNotificationId() {
        return mNotificationId;
    }
}
