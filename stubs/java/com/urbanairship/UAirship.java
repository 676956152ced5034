// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;
    private static Context sApplicationContext;

    private final AirshipConfigOptions mConfigOptions;
    private final PushManager mPushManager = new PushManager();
    private final NamedUser mNamedUser = new NamedUser();

    private UAirship(AirshipConfigOptions configOptions) {
        mConfigOptions = configOptions;
    }

    public static synchronized UAirship takeOff(Application application, AirshipConfigOptions options) {
        sApplicationContext = application.getApplicationContext();
        sShared = new UAirship(options);
        return sShared;
    }

    /** As the SDK's land(): tears the instance down, so a later take-off starts afresh. */
    public static synchronized void land() {
        sShared = null;
        sApplicationContext = null;
    }

    public static synchronized boolean isFlying() {
        return sShared != null;
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public static synchronized Context getApplicationContext() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("Take off must be called before getApplicationContext()");
        }
        return sApplicationContext;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return mConfigOptions;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public NamedUser getNamedUser() {
        return mNamedUser;
    }
}
