package com.zalmeto.epsintegration.services.monitoring.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The monitored elements of one subscriber; the body is a list of these.
 */
@Serializable
data class MonitoredInformation(
    val elements: List<MonitoredElement> = emptyList()
) {
    class Deserializer : EPSResponseDeserializable<List<MonitoredInformation>> {
        override fun deserialize(content: String): List<MonitoredInformation> =
            json.decodeFromString(ListSerializer(serializer()), content)
    }
}
