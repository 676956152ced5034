package com.vellania.imc.mvp.other

import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

/**
 * Interface to utility classes that can apply common Rx transformers.
 */
interface RxUtils {
    /**
     * Applies common schedulers to singles.
     */
    fun <T> applyCommonSchedulersToSingle(): SingleTransformer<T, T>

    /**
     * Applies common schedulers to observables.
     */
    fun <T> applyCommonSchedulersToObservable(): ObservableTransformer<T, T>
}
