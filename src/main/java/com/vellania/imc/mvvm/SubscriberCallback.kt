/*
 * Adapts the subscriber-info callback to an Rx emitter. A subscriber is emitted as
 * ResultOf.Success, and an error goes to the model's mEpsError rather than into the stream.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.api.dto.ResultOf
import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.networking.core.EPSError
import io.reactivex.ObservableEmitter

internal class SubscriberCallback(
        private val emitter: ObservableEmitter<ResultOf<Subscriber>>,
        private val model : MonitoredInfoViewModel
): (Subscriber?,EPSError?) -> Unit {

    override fun invoke(subscriber: Subscriber?, error: EPSError?) {
        // If both arguments are null, nothing is emitted or published.
        when {
            subscriber != null -> emitter.onNext(ResultOf.Success(subscriber))
            error != null -> model.mEpsError.value = error

        }
    }
}
