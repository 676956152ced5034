package com.zalmeto.epsintegration.services.monitoring.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Child monitoring configuration; no minors can be added when maxChildren is null or 0.
 */
@Serializable
data class ChildConfiguration(
    val maxChildren: Int? = null,
    val configuration: ChildSMSConfiguration? = null
) {
    class Deserializer : EPSResponseDeserializable<ChildConfiguration> {
        override fun deserialize(content: String): ChildConfiguration =
            json.decodeFromString(serializer(), content)
    }
}
