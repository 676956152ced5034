// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

public class NotificationActionButtonInfo {
    private final String mButtonId;
    private final boolean mIsForeground;

    public NotificationActionButtonInfo(String buttonId, boolean isForeground) {
        mButtonId = buttonId;
        mIsForeground = isForeground;
    }

    public String getButtonId() {
        return mButtonId;
    }

    public boolean isForeground() {
        return mIsForeground;
    }
}
