package com.zalmeto.internal.services.dashboard.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The dashboard's dynamic header section: its order and the header texts.
 */
@Serializable
data class DynamicHeader(
    val order: Int,
    val data: HeaderData? = null
) {
    class Deserializer : EPSResponseDeserializable<DynamicHeader> {
        override fun deserialize(content: String): DynamicHeader =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
