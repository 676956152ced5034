package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.Subscriber
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.result.EPSResult

/**
 * Callback for the get subscriber info operation.
 * Simply pass the results of this callback on to the provided listener.
 *
 * @param listener Listener to provide a response to.
 */
internal class GetSubscriberInfoCallback(internal val listener: MonitoringService.MonitoringListener<Subscriber>?) :
    (EPSRequest, EPSResponse, EPSResult<Subscriber, EPSError>) -> Unit {

    override fun invoke(
        request: EPSRequest,
        response: EPSResponse,
        result: EPSResult<Subscriber, EPSError>
    ) {
        // Value and error reach the listener unchanged and possibly null, on the invoking thread.
        // If no listener exists, the result is ignored.
        listener?.onCompletion(result.component1(), result.component2())
    }
}
