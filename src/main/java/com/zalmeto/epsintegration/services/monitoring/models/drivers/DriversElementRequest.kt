/*
 * Request model that turns itself into a JSON string, nesting an optional DriversDetail.
 */
package com.zalmeto.epsintegration.services.monitoring.models.drivers

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class DriversElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: DriversDetail? = null,
) {
    fun body(): String {
        // The default Json leaves out properties equal to their defaults, so a null id or value is
        // omitted.
        return Json.encodeToString(serializer(), this)
    }
}
