/*
 * Holds the monitorable element types; elements defaults to an empty list, so a body without the
 * key yields no types rather than null.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Product configuration: the element types the member may monitor.
 */
@Serializable
data class Configuration(
    val elements: List<ConfigurationElement> = emptyList()
) {
    /**
     * Decodes with the shared json, which skips unknown keys.
     */
    class Deserializer : EPSResponseDeserializable<Configuration> {
        override fun deserialize(content: String): Configuration =
            json.decodeFromString(serializer(), content)
    }
}
