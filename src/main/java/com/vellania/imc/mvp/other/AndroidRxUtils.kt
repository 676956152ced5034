/*
 * Implements both RxUtils scheduler transformers by handing them straight to SkRxUtils, so
 * presenters depend only on the interface and not on SkRxUtils.
 */
package com.vellania.imc.mvp.other

import com.vellania.imc.rx.SkRxUtils

import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

/**
 * Implementation of [RxUtils] using [SkRxUtils].
 */
internal class AndroidRxUtils: RxUtils {
    override fun <T> applyCommonSchedulersToSingle(): SingleTransformer<T, T> {
        return SkRxUtils.applyCommonSchedulersToSingle()
    }

    override fun <T> applyCommonSchedulersToObservable(): ObservableTransformer<T, T> {
        return SkRxUtils.applyCommonSchedulersToObservable<T>()
    }
}
