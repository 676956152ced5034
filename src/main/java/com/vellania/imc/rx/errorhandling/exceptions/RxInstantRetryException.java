package com.vellania.imc.rx.errorhandling.exceptions;

/**
 * Use this exception when you want to trigger a retry, but it should be executed instantly
 */
public class RxInstantRetryException extends RuntimeException
{
    /**
     * Unchecked; RetryInstantly resubscribes only for this type, while retries remain.
     */
    public RxInstantRetryException(String detailMessage)
    {
        super(detailMessage);
    }
}
