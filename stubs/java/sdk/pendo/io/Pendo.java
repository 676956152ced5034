// Plain stand-in for the Pendo Android SDK (sdk.pendo.io), which Maven does not serve.
// It sends nothing anywhere: it only keeps the key, visitor data and tracked events it is given.
package sdk.pendo.io;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pendo {

    private static String sAppKey;
    private static final List<Map.Entry<String, Map<String, ?>>> sTrackedEvents = new ArrayList<>();
    private static final Map<String, Object> sVisitorData = new HashMap<>();

    private Pendo() {
    }

    public static synchronized void setup(Context context, String appKey, Object options, Object callback) {
        sAppKey = appKey;
    }

    public static synchronized void track(String event, Map<String, ?> properties) {
        sTrackedEvents.add(new java.util.AbstractMap.SimpleImmutableEntry<String, Map<String, ?>>(event, properties));
    }

    public static synchronized void setVisitorData(Map<String, ?> visitorData) {
        if (visitorData != null) {
            sVisitorData.putAll(visitorData);
        }
    }

    public static synchronized String getAppKey() {
        return sAppKey;
    }

    public static synchronized List<Map.Entry<String, Map<String, ?>>> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sTrackedEvents));
    }
}
