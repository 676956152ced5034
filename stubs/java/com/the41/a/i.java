// Stand-in for com.the41.a.i, the JSON object of the TelraNix device-profiling SDK
// (not served by Maven); only the members com.telranix.compression calls, backed by org.json.
package com.the41.a;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class i {
    private final JSONObject object;

    public i(l tokener) throws JSONException {
        this(new JSONObject(tokener));
    }

    private i(JSONObject object) {
        this.object = object;
    }

    /** The keys of this object. */
    public Iterator<String> a() {
        return object.keys();
    }

    /** The array under key. */
    public f e(String key) throws JSONException {
        return new f(object.getJSONArray(key));
    }

    /** The object under key. */
    public i f(String key) throws JSONException {
        return new i(object.getJSONObject(key));
    }
}
