// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class Autopilot {

    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public void onAirshipReady(UAirship airship) {
    }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    /** As the SDK does at start: builds the autopilot named by the manifest meta-data and takes off. */
    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying()) {
            return;
        }
        try {
            ApplicationInfo ai = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            String className = metaData == null ? null : metaData.getString(AUTOPILOT_MANIFEST_KEY);
            if (className == null) {
                return;
            }
            Autopilot autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
            UAirship airship = UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application));
            autopilot.onAirshipReady(airship);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to take off with the manifest autopilot", e);
        }
    }
}
