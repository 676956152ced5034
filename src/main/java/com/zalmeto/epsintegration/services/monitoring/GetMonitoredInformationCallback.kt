package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.MonitoredInformation
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.result.EPSResult

/**
 * Callback for the get information operation.
 * Simply pass the results of this callback on to the provided listener.
 *
 * @param listener Listener to provide a response to.
 */
internal class GetMonitoredInformationCallback(internal val listener: MonitoringService.MonitoringListener<List<MonitoredInformation>>?) :
    (EPSRequest, EPSResponse, EPSResult<List<MonitoredInformation>, EPSError>) -> Unit {

    override fun invoke(
        request: EPSRequest,
        response: EPSResponse,
        result: EPSResult<List<MonitoredInformation>, EPSError>
    ) {
        // component1 is the value and component2 the error, passed unchanged and possibly null.
        // There is no thread switch, and a null listener drops the result silently.
        listener?.onCompletion(result.component1(), result.component2())
    }
}
