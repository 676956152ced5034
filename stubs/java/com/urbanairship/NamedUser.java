// Plain stand-in for the Urban Airship (Airship) Android SDK, which Maven does not serve.
// It talks to no server and posts nothing: it only holds what it is given.
package com.urbanairship;

public class NamedUser {
    private String mId;

    public synchronized String getId() {
        return mId;
    }

    public synchronized void setId(String id) {
        mId = id;
    }
}
