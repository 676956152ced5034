/*
 * Handles retryWhen errors that are a NoConnectivityException. It shows a long offline toast,
 * built from the failure_view layout and pinned to the top of the screen, then waits until the
 * device reports a connected network and resubscribes the source once. Any other error, a null
 * error-view provider or a null error view is passed on unchanged and ends the stream. The error
 * view is used only to get a Context, and every UI call goes through the application context.
 */
package com.vellania.imc.rx.errorhandling.retryfuncs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vellania.imc.R;
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException;
import com.vellania.imc.mvp.viewcontracts.BaseView;
import com.vellania.imc.skacore.widget.ErrorBanner;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import timber.log.Timber;

/**
 *
 * A function class that can be used with .retryWhen()
 *
 */
public class RetryOnConnectivityRestored implements Function<Observable<? extends Throwable>, Observable<?>> {

    /**
     * This may be null; apply then passes the error on instead of waiting for connectivity.
     */
    private final BaseView mErrorViewProvider;
    private ErrorBanner mErrorBanner;

    public RetryOnConnectivityRestored(BaseView errorViewProvider) {
        mErrorViewProvider = errorViewProvider;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {

        return attempts.flatMap(throwable -> {

            // Returning an error from the handler makes retryWhen stop and emit that error
            // downstream, so no retry happens.
            if (!(throwable instanceof NoConnectivityException)) {
                //Not a NoConnectivityException so this function class does nothing
                return Observable.error(throwable);
            }

            if (mErrorViewProvider == null) {
                //Have no errorViewProvider so can't make a toast
                Timber.e("Have a null error view provider in RetryOnNetworkConnection function class");
                return Observable.error(throwable);
            }

            // The view only supplies a Context; the toast and the connectivity observer both use
            // the application context taken from it.
            View view = mErrorViewProvider.getErrorView();
            Timber.d("Retrying request when connectivity is restored");

            if (view == null) {
                return Observable.error(throwable);
            }

            LayoutInflater inflater = (LayoutInflater) view.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is inflated with no parent because the toast supplies its own window for
            // the view.
            View toastLayout = inflater.inflate(R.layout.failure_view, null);
            Toast toast = new Toast(view.getContext().getApplicationContext());
            TextView title = toastLayout.findViewById(R.id.failureTitle);
            TextView body = toastLayout.findViewById(R.id.failureBody);

            title.setText(view.getContext().getApplicationContext().getResources().getText(R.string.offline_error_title));
            body.setText(view.getContext().getApplicationContext().getResources().getText(R.string.offline_error_message));

            // Zero offsets and zero margins place the toast flush against the top edge.
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setMargin(0f, 0f);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastLayout);
            // The toast is shown before the connectivity observable is returned, so it appears
            // once for each connectivity failure, even before the wait begins.
            toast.show();

            // Only the first emission passing the filter resubscribes the source, so later
            // connectivity changes do not trigger further retries.
            return ReactiveNetwork
                    .observeNetworkConnectivity(view.getContext().getApplicationContext())
                    .filter(connectivity -> {
                        // Passes for any network, Wi-Fi included, in the connected
                        // state.
                        if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                            if (this.mErrorBanner != null) {
                                this.mErrorBanner.dismiss();
                            }
                            return true;
                        }
                        // Connecting, disconnected and other states are dropped, so the source
                        // stays unsubscribed while the device is offline.
                        return false;
                    })
                    .take(1);
        });
    }
}
