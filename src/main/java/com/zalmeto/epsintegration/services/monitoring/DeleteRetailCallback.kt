package com.zalmeto.epsintegration.services.monitoring

import com.zalmeto.epsintegration.services.monitoring.models.ElementResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.result.EPSResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callback for the delete retail process.
 * When the result carries no value, the raw response is deserialized in the background
 * and the outcome is delivered to the listener on the main thread.
 *
 * @param listener Listener to provide a response to.
 */
internal class DeleteRetailCallback(internal val listener: MonitoringService.MonitoringListener<com.zalmeto.epsintegration.services.monitoring.models.ElementResponse>?) :
    (EPSRequest, EPSResponse, EPSResult<com.zalmeto.epsintegration.services.monitoring.models.ElementResponse, EPSError>) -> Unit {

    override fun invoke(
        request: EPSRequest,
        response: EPSResponse,
        result: EPSResult<com.zalmeto.epsintegration.services.monitoring.models.ElementResponse, EPSError>
    ) {
        // The error is captured here so the background branch reports the same error as the
        // original result.
        val (value, error) = result
        val deleteRetailMain = { elementResponse: com.zalmeto.epsintegration.services.monitoring.models.ElementResponse? ->
            listener?.onCompletion(elementResponse, error)
        }

        // With no value, the response is deserialized directly; the listener then gets that object,
        // or null when it does not parse, with the original error.
        if (value == null) {
            //Call the provided listener on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                val elementResponse = runCatching { ElementResponse.Deserializer().deserialize(response) }.getOrNull()
                // Only this branch switches to the main thread; the else branch calls the listener
                // on the invoking thread.
                withContext(Dispatchers.Main) {
                    deleteRetailMain(elementResponse)
                }
            }
        } else {
            // A present value is delivered at once, without deserialization.
            listener?.onCompletion(value, error)
        }
    }
}
