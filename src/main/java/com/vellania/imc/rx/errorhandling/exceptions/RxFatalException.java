package com.vellania.imc.rx.errorhandling.exceptions;

/**
 * Use this exception when you have a fatal issue that can't recover (ie, escape the retry logic)
 */
public class RxFatalException extends RuntimeException {

    /**
     * Unchecked, so it can be thrown from Rx lambdas without declaring it.
     */
    public RxFatalException() {
        super();
    }

    public RxFatalException(String message) {
        super(message);
    }
}
