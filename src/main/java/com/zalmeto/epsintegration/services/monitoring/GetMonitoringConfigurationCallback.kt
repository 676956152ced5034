package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.Configuration
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.result.EPSResult

/**
 * Callback for the get configuration operation.
 * Simply pass the results of this callback on to the provided listener.
 *
 * @param listener Listener to provide a response to.
 */
internal class GetMonitoringConfigurationCallback(internal val listener: MonitoringService.MonitoringListener<Configuration>?) :
    (EPSRequest, EPSResponse, EPSResult<Configuration, EPSError>) -> Unit {

    override fun invoke(
        request: EPSRequest,
        response: EPSResponse,
        result: EPSResult<Configuration, EPSError>
    ) {
        // Passes the value (component1) and error (component2) straight through on the calling
        // thread. A null listener means the result is discarded.
        listener?.onCompletion(result.component1(), result.component2())
    }
}
