package com.zalmeto.epsintegration.services.monitoring.models.email

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The data model for an email element request.
 *
 * @property id The optional ID of the email element.
 * @property subscriberNumber The subscriber number the request is for.
 * @property value The detail sub object for an email element.
 */
@Serializable
data class EmailElementRequest(
    val id: Int? = null,
    val subscriberNumber: String,
    val value: EmailDetail? = null
) {

    /**
     * The body in JSON format.
     *
     * @return The body in JSON format.
     */
    fun body(): String {
        // Default Json skips properties still equal to their defaults, so a null id or value is
        // left out of the body.
        return Json.encodeToString(serializer(), this)
    }
}
