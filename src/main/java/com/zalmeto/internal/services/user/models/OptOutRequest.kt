/*
 * Turns a list of monitored element types to opt out of into a JSON request body.
 */
package com.zalmeto.internal.services.user.models

import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class OptOutRequest (
    val optOutElements: List<MonitoredElementType>? = null
) {
    fun body(): String {
        // The default Json skips properties equal to their defaults, so a null list is left out
        // and yields {}.
        return Json.encodeToString(serializer(), this)
    }
}
