// Stand-in for com.the41.a.f, the JSON array of the TelraNix device-profiling SDK
// (not served by Maven); only the members com.telranix.compression calls, backed by org.json.
package com.the41.a;

import org.json.JSONArray;
import org.json.JSONException;

public class f {
    private final JSONArray array;

    f(JSONArray array) {
        this.array = array;
    }

    /** The number of values. */
    public int a() {
        return array.length();
    }

    /** The int at index. */
    public int d(int index) throws JSONException {
        return array.getInt(index);
    }

    /** The string at index. */
    public String h(int index) throws JSONException {
        return array.getString(index);
    }
}
