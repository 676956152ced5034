/*
 * Supplies RxUtils scheduler transformers for tests. Both Observable and Single streams are
 * subscribed and observed on the trampoline scheduler, so the work stays on the calling thread.
 * Construction throws unless tests are running.
 */
package com.vellania.imc.rx;

import com.vellania.imc.mvp.other.RxUtils;
import com.vellania.imc.utils.TestUtilKt;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

public class TestRxUtils implements RxUtils {

    public TestRxUtils() {
        // The guard runs before anything else, so no instance can exist in a normal app run.
        TestUtilKt.throwExceptionIfNotRunningTests();
    }

    @Override
    public <T> ObservableTransformer<T, T> applyCommonSchedulersToObservable() {
        return observable -> observable
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline());
    }

    @Override
    public <T> SingleTransformer<T, T> applyCommonSchedulersToSingle() {
        return single -> single
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline());
    }
}
