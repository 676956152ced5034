// Plain stand-in for the TelraNix device-data collector SDK, which Maven does not serve.
package com.telranix.android;

public class TelraNixException extends Exception {
    public TelraNixException(Throwable cause) {
        super(cause);
    }
}
