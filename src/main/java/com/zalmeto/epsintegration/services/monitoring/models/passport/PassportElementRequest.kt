/*
 * Models a subscriber's passport request and renders it as JSON text through its generated
 * serializer.
 */
package com.zalmeto.epsintegration.services.monitoring.models.passport

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PassportElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: PassportDetail? = null
) {
    /**
     * The default Json instance omits properties still at their defaults, so a null id or value is
     * left out.
     */
    fun body(): String = Json.encodeToString(serializer(), this)
}
