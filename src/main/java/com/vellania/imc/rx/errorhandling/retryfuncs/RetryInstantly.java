/*
 * Handles retryWhen errors by resubscribing at once, with no delay, for each
 * RxInstantRetryException until maxRetries retries are spent. Any other error, or one past the
 * limit, ends the stream. The count lives in the instance and is never reset, so every stream that
 * shares an instance also shares its retry budget.
 */
package com.vellania.imc.rx.errorhandling.retryfuncs;

import com.vellania.imc.rx.errorhandling.exceptions.RxInstantRetryException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import timber.log.Timber;

public class RetryInstantly implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int mMaxRetries;
    private int mRetriesCompleted;

    public RetryInstantly(final int maxRetries) {
        this.mMaxRetries = maxRetries;
        mRetriesCompleted = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {

        return attempts.flatMap(throwable -> {
            if (throwable instanceof RxInstantRetryException && (this.mRetriesCompleted < this.mMaxRetries)) {
                // The pre-increment logs the number of the retry being started, so with a max of 3
                // the first line reads "Retry [1 of 3]".
                Timber.d("Retry [%d of %d] Reason: %s", ++this.mRetriesCompleted, this.mMaxRetries, throwable.getMessage());
                return Observable.just(1);
            } else {
                return Observable.error(throwable);
            }
        });
    }

    public boolean hasRetries() {
        return this.mRetriesCompleted < this.mMaxRetries;
    }
}
