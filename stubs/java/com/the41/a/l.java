// Stand-in for com.the41.a.l, the JSON tokener of the TelraNix device-profiling SDK
// (not served by Maven); it is org.json's JSONTokener under the SDK's obfuscated name.
package com.the41.a;

import org.json.JSONTokener;

public class l extends JSONTokener {
    public l(String source) {
        super(source);
    }
}
