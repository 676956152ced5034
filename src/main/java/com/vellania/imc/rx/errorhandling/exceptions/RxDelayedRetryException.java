package com.vellania.imc.rx.errorhandling.exceptions;

/**
 * Use this exception when you want to trigger a retry, but delay the request
 */
public class RxDelayedRetryException extends RuntimeException {

    /**
     * Unchecked, so Rx lambdas can throw it; explicit-mode RetryWithBackoff retries only this.
     */
    public RxDelayedRetryException() {
        super();
    }

    public RxDelayedRetryException(String message) {
        super(message);
    }
}
