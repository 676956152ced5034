/*
 * A subscriber's bank-detail request whose body() encodes it to a JSON string.
 */
package com.zalmeto.epsintegration.services.monitoring.models.bank

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class BankElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: BankDetail? = null
) {
    fun body(): String {
        // The default Json skips fields still at their defaults, so a null id or value is left
        // out.
        return Json.encodeToString(serializer(), this)
    }
}
