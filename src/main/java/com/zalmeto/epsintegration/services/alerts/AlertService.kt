package com.zalmeto.epsintegration.services.alerts

import com.zalmeto.epsintegration.services.alerts.models.Alert
import com.zalmeto.epsintegration.services.alerts.models.AlertMetadata
import com.zalmeto.epsintegration.services.alerts.models.MarkAsRead
import com.zalmeto.networking.core.EPSError

/**
 * Adapts the listener-based call to a lambda. Response and error are passed through unchanged and
 * both may be null.
 */
fun AlertService.getAlerts(completion: (alerts: List<AlertMetadata>?, error: EPSError?) -> Unit) {
    getAlerts(object : AlertService.AlertListener<List<AlertMetadata>>{
        override fun onCompletion(response: List<AlertMetadata>?, error: EPSError?) {
            completion(response, error)
        }
    })
}

fun AlertService.getData(
    alertMetadata: AlertMetadata,
    completion: (alert: Alert?, error: EPSError?) -> Unit
) {
    // Same pass-through as getAlerts, for a single alert's data.
    getData(alertMetadata, object : AlertService.AlertListener<Alert> {
        override fun onCompletion(response: Alert?, error: EPSError?) {
            completion(response, error)
        }
    })
}

fun AlertService.markAsRead(
    alertMetadata: AlertMetadata,
    completion: (alert: MarkAsRead?, error: EPSError?) -> Unit
) {
    // Same pass-through as getAlerts, for the mark-as-read result.
    markAsRead(alertMetadata, object : AlertService.AlertListener<MarkAsRead> {
        override fun onCompletion(response: MarkAsRead?, error: EPSError?) {
            completion(response, error)
        }
    })
}
