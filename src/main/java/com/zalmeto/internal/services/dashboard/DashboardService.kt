package com.zalmeto.internal.services.dashboard

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.internal.services.dashboard.models.Dashboard
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import java.io.Serializable

/**
 * Service class for making request related to the customers Dashboard and DynamicHeader.
 *
 * @constructor Create empty Dashboard service
 */
class DashboardService : EPSService,
    Serializable {

    /**
     * Each value is the request path passed to EPSRequestManager.get for that operation.
     */
    enum class Operations( val value: String ) {
        DynamicHeader( "/api/dynamic-header" ),
        Dashboard( "/app/dashboard" )
    }

    /**
     * Every instance reports the companion's TAG, the class's canonical name.
     */
    override val TAG: String = DashboardService.TAG

    interface DashboardListener<T> {
        /**
         * Generic completion handler for making requests.
         *
         * @param T The optional object you are seeking to serialize into.
         * @param response Standard EPS response object.
         * @param serializedObject Your serialized response object.
         * @param error Standard EPS error object.
         */
        fun onCompletion(
            response: EPSResponse,
            serializedObject: T?,
            error: EPSError?
        )
    }

    /**
     * Fetch the Dashboard header from the backend
     *
     * @param listener - (response, deserialized object,  error)
     */
    fun refreshDynamicHeader( listener: DashboardListener<DynamicHeader>? = null )
    {
        // The token is read each time this method runs, so every request carries the user token
        // current at call time.
        AuthenticatedRequest(
            EPSRequestManager.getInstance().get(
                Operations.DynamicHeader.value
            )
        )
            .bearer( EPSRequestManager.getInstance().getUserToken() )
            .responseObject(
                DynamicHeader.Deserializer()
            ) { _, response, result ->

                val (serializedDashboardHeader, error) = result
                // A null listener still sends the request; the result is then dropped. The
                // deserialized object and the error go through unchanged.
                listener?.onCompletion(
                    response = response,
                    serializedObject = serializedDashboardHeader,
                    error = error
                )

            }
    }

    /**
     * Fetch the dashboard from the backend
     *
     * @param listener - (response, deserialized object,  error)
     */
    fun getDashboard(
        listener: DashboardListener<Dashboard>? = null
    ) {
        AuthenticatedRequest(
            EPSRequestManager.getInstance().get(
                Operations.Dashboard.value
            )
        )
            .bearer( EPSRequestManager.getInstance().getUserToken() )
            .responseObject(
                Dashboard.Deserializer()
            ) { _, response, result ->
                val (serializedDashboard, error) = result

                    // Same contract as refreshDynamicHeader: with no listener, the request runs
                    // and its outcome is discarded.
                    listener?.onCompletion(
                    response = response,
                    serializedObject = serializedDashboard,
                    error = error
                )
            }
    }

    companion object
    {
        // Shared by all instances and used as the instance TAG.
        val TAG = DashboardService::class.java.canonicalName
    }
}
