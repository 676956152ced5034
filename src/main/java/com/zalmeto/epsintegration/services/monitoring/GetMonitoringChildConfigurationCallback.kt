package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.ChildConfiguration
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.result.EPSResult

/**
 * Callback for the get child configuration operation.
 * Simply pass the results of this callback on to the provided listener.
 *
 * @param listener Listener to provide a response to.
 */
internal class GetMonitoringChildConfigurationCallback(internal val listener: MonitoringService.MonitoringListener<ChildConfiguration>?) :
    (EPSRequest, EPSResponse, EPSResult<ChildConfiguration, EPSError>) -> Unit {

    override fun invoke(
        request: EPSRequest,
        response: EPSResponse,
        result: EPSResult<ChildConfiguration, EPSError>
    ) {
        // Value and error are forwarded as-is, either possibly null. The listener runs on the
        // invoking thread, and nothing happens when no listener was supplied.
        listener?.onCompletion(result.component1(), result.component2())
    }
}
