/*
 * Request model that turns itself into a JSON string through body(), using the default Json
 * settings.
 */
package com.zalmeto.epsintegration.services.monitoring.models.ssn

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class SsnElementRequest (
    val id: Int? = null,
    val subscriberNumber: String,
    val value: SsnDetail? = null,
) {
    /**
     * Default Json omits values equal to their defaults, so a null id or value is left out of the
     * string.
     */
    fun body() = Json.encodeToString(serializer(), this)
}
