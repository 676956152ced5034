@file:JvmName("DashboardServiceKt")

package com.zalmeto.internal.services.dashboard

import com.zalmeto.internal.services.dashboard.models.Dashboard
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse

/**
 * Fetch the Dashboard header from the backend
 *
 * @param completion A closure that takes (response, deserialized object,  error) as parameters
 */
fun DashboardService.refreshDynamicHeader( completion: (response: EPSResponse, serializedObject: DynamicHeader?, error: EPSError?) -> Unit ) : Unit = refreshDynamicHeader(
    listener = object: DashboardService.DashboardListener<DynamicHeader> {
        // Adapts the lambda to a listener so Kotlin callers can pass a trailing lambda. The
        // listener is never null here, so every completion reaches the lambda.
        override fun onCompletion( response: EPSResponse, serializedObject: DynamicHeader?, error: EPSError?)
        {
            completion( response, serializedObject, error )
        }
    }
)

/**
 * Fetch the Dashboard from the backend
 *
 * @param completion A closure that takes (response, deserialized object,  error) as parameters
 */
fun DashboardService.getDashboard( completion: (response: EPSResponse, serializedObject: Dashboard?, error: EPSError?) -> Unit ) : Unit = getDashboard(
    listener = object: DashboardService.DashboardListener<Dashboard> {
        // Same adapter as for the header. The arguments pass through as received, so null object
        // or error handling stays with the caller.
        override fun onCompletion( response: EPSResponse, serializedObject: Dashboard?, error: EPSError?)
        {
            completion( response, serializedObject, error )
        }
    }
)
