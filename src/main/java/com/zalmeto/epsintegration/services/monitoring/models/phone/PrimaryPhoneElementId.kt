package com.zalmeto.epsintegration.services.monitoring.models.phone

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Identifier of the primary phone element.
 */
@Serializable
data class PrimaryPhoneElementId(val id: Int) {
    /**
     * Always encodes just the id, e.g. id 7 gives {"id":7}.
     */
    fun body() = Json.encodeToString(serializer(), this)
}
