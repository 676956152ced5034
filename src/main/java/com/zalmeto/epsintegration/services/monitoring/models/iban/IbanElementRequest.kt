/*
 * Serializable request pairing a subscriber number with an optional id and IBAN, which body()
 * renders as JSON.
 */
package com.zalmeto.epsintegration.services.monitoring.models.iban

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class IbanElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: IbanDetail? = null
) {
    fun body(): String {
        // Default Json leaves out any field that still holds its null default.
        return Json.encodeToString(serializer(), this)
    }
}
