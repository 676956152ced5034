package com.vellania.imc.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's common schedulers: work is subscribed on the io scheduler and its results are observed
 * on the Android main thread.
 */
public final class SkRxUtils {

    private SkRxUtils() {
    }

    public static <T> ObservableTransformer<T, T> applyCommonSchedulersToObservable() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> applyCommonSchedulersToSingle() {
        return single -> single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
