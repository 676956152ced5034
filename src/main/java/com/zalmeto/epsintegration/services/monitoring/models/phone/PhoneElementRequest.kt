/*
 * Request with a subscriber number, optional id and phone detail, serialized to JSON by body().
 */
package com.zalmeto.epsintegration.services.monitoring.models.phone

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PhoneElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: PhoneDetail? = null,
) {
    /**
     * The default Json leaves out id and value while they still equal their null defaults.
     */
    fun body() = Json.encodeToString(serializer(), this)
}
