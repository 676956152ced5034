package com.zalmeto.epsintegration.services.monitoring.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Answer of an element add, delete or change; message explains a refusal.
 */
@Serializable
data class ElementResponse(
    val status: String? = null,
    val message: String? = null
) {
    class Deserializer : EPSResponseDeserializable<ElementResponse> {
        override fun deserialize(content: String): ElementResponse =
            json.decodeFromString(serializer(), content)
    }
}
