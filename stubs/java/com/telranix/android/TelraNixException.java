// Stand-in for com.telranix.android.TelraNixException of the TelraNix device-data collector SDK
// (not served by Maven): the failure of a collection.
package com.telranix.android;

public class TelraNixException extends Exception {
    public TelraNixException(String message, Throwable cause) {
        super(message, cause);
    }
}
