/*
 * Request that ties a subscriber number to an optional id and an optional credit detail, and can
 * encode itself as JSON.
 */
package com.zalmeto.epsintegration.services.monitoring.models.credit

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class CreditElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: CreditDetail? = null
) {
    /**
     * Default Json settings leave out any property still at its null default.
     */
    fun body(): String = Json.encodeToString(serializer(), this)
}
