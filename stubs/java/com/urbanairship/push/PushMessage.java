// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    public Bundle getPushBundle() {
        return new Bundle(mPushBundle);
    }
}
