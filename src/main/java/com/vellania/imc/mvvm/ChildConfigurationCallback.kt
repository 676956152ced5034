/*
 * Adapts the child-configuration callback to an Rx emitter. A configuration is emitted wrapped in
 * ResultOf.Success, while an error goes to the view model's mEpsError rather than into the stream.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.api.dto.ResultOf
import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.networking.core.EPSError
import io.reactivex.ObservableEmitter

internal class ChildConfigurationCallback(
        private val emitter: ObservableEmitter<ResultOf<ChildConfiguration>>,
        private val model : MonitoredInfoViewModel): (ChildConfiguration?,EPSError?) -> Unit {

    override fun invoke(childConfiguration: ChildConfiguration?, error: EPSError?) {
        // A configuration wins if both arguments are non-null; if both are null nothing happens.
        when {
            childConfiguration != null -> emitter.onNext(ResultOf.Success(childConfiguration))
            error != null -> model.mEpsError.value = error

        }
    }
}
