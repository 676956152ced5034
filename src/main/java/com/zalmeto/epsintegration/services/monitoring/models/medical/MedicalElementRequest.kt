/*
 * Serializable request carrying a subscriber number plus an optional id and medical detail; body()
 * turns it into a JSON string.
 */
package com.zalmeto.epsintegration.services.monitoring.models.medical

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class MedicalElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: MedicalDetail? = null
) {
    fun body(): String {
        // Default Json skips fields equal to their defaults, so a null id or value is left out.
        return Json.encodeToString(serializer(), this)
    }
}
