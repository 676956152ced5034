/*
 * Subscriber request with an optional id and NationalDetail, encoded to JSON by body().
 */
package com.zalmeto.epsintegration.services.monitoring.models.national

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class NationalElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: NationalDetail? = null
) {
    /**
     * Default Json leaves out id and value while they still equal their null defaults.
     */
    fun body(): String = Json.encodeToString(serializer(), this)
}
