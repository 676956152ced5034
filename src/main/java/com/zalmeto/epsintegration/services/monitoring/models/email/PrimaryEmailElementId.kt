package com.zalmeto.epsintegration.services.monitoring.models.email

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The object that holds the unique ID for a primary email element.
 *
 * @property id The unique ID of a primary email element.
 */
@Serializable
data class PrimaryEmailElementId(
    val id: Int
) {
    /**
     * The body in JSON format.
     *
     * @return The body in JSON format.
     */
    fun body(): String {
        // id has no default value, so it is always written; an id of 42 gives {"id":42}.
        return Json.encodeToString(serializer(), this)
    }
}
