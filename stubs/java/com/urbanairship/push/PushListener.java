// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
