package com.vellania.imc.rx.errorhandling.retryfuncs;

import android.view.View;

import com.vellania.imc.R;
import com.vellania.imc.mvp.viewcontracts.BaseView;
import com.vellania.imc.rx.errorhandling.exceptions.RxDelayedRetryException;
import com.vellania.imc.skacore.widget.ErrorBanner;
import com.vellania.imc.utils.TestUtilKt;
import com.vellania.imc.utils.analytics.ImcAnalyticsController;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import timber.log.Timber;

/**
 *
 * A function class that can be used with .retryWhen()
 *
 * On Error, you can use the RxDelayedRetryException to initiate this retry function or just pass a normal Exception
 * Under explicit mode, only explicit exceptions can use the retry mechanism
 */
public class RetryWithBackoff implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int mMaxRetries;
    /**
     * Per instance and never reset, so maxRetries caps retries over the instance's whole life.
     */
    private int mRetriesCompleted;
    private final boolean mExplicitMode;
    private final BaseView mErrorViewProvider;
    /**
     * Delays in seconds: first retry waits 3, second 9, every later one 12. Static, so a change
     * via setBackOffValues affects every instance.
     */
    private static Triple<Integer, Integer, Integer> backOffValues = new Triple<>(
            /*First*/3,
            /*Second*/9,
            /*Third and Onwards*/12
    );

    /**
     * Invoke retry strategy setting number of times to retry
     * @param maxRetries - sets the number of times the call should be retried
     * @param explicitMode - sets explicit mode + only triggers retry on event throwing RxDelayedRetryException
     * @param mErrorViewProvider - provider for error view (can be null)
     */
    public RetryWithBackoff(final int maxRetries,
                            final boolean explicitMode,
                            BaseView mErrorViewProvider
    ) {
        this.mExplicitMode = explicitMode;
        this.mMaxRetries = maxRetries;
        this.mRetriesCompleted = 0;
        this.mErrorViewProvider = mErrorViewProvider;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {

        return attempts.flatMap(throwable -> {

            // In explicit mode any other error ends retrying at once, without counting an attempt.
            if (this.mExplicitMode && !(throwable instanceof RxDelayedRetryException)) {
                return Observable.error(throwable);
            }

            // With maxRetries 0 every error passes straight through.
            if (this.mRetriesCompleted >= this.mMaxRetries) {
                return Observable.error(throwable);
            }

            // Chosen before incrementing: maxRetries 4 gives waits of 3, 9, 12 and 12 seconds.
            long delay = this.mRetriesCompleted == 0 ? backOffValues.getFirst() : this.mRetriesCompleted == 1 ? backOffValues.getSecond() : backOffValues.getThird();

            this.mRetriesCompleted++;

            Timber.d("Delaying request for %d because %s", delay, throwable.getMessage());

            /**
             * If an error view provider is passed, we will display a graceful error
             * and manually trigger an analytic event.
             */
            if (this.mErrorViewProvider != null) {

                // Tracked whenever a provider is given, even if its error view turns out null.
                ImcAnalyticsController.INSTANCE.trackCommunicationError(throwable);

                View view = this.mErrorViewProvider.getErrorView();

                if (view != null) {

                    String applicationName = view.getResources().getString(R.string.app_name);
                    // The app name is passed as the format argument of problem_trying_again.
                    String message = String.format(view.getResources().getString(R.string.problem_trying_again), applicationName);

                    ErrorBanner.make(view, view.getResources().getString(R.string.communication_error), message, 3500).show();
                }
            }

            // The timer emits once after the delay, which makes retryWhen resubscribe.
            return Observable.timer(delay, TimeUnit.SECONDS);
        });
    }

    /**
     * See "backOffValues" in file
     */
    public static void setBackOffValues(Triple<Integer, Integer, Integer> values) {
        // Throws outside tests, so production delays cannot be changed.
        TestUtilKt.throwExceptionIfNotRunningTests();
        backOffValues = values;
    }

}
