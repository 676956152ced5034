package com.zalmeto.epsintegration.services.monitoring.models.email

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The detail sub object of an email element.
 *
 * @property email The email.
 */
@Serializable
data class EmailDetail(val email: String) {
    /**
     * The body in JSON format.
     *
     * @return The body in JSON format
     */
    fun body(): String {
        return Json.encodeToString(serializer(), this)
    }
}
