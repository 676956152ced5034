/*
 * Wraps one telephone string and serializes it into a JSON object for use as a request body.
 */
package com.zalmeto.epsintegration.services.monitoring.models.phone

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PrimaryPhoneElementRequest(val telephone: String) {
    fun body() = Json.encodeToString(serializer(), this)
}
