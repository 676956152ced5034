package com.zalmeto.epsintegration.services.partnerinformation.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * One service of the member's bundle, looked up by serviceId (e.g. "service_cyberagent").
 */
@Serializable
data class ServiceDetails(
    val serviceName: String? = null,
    val serviceId: String? = null,
    val active: Boolean? = null,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val hasData: Boolean? = null
) {
    /**
     * The body is a JSON array of services.
     */
    internal class ListDeserializer : EPSResponseDeserializable<List<ServiceDetails>> {
        override fun deserialize(content: String): List<ServiceDetails> =
            json.decodeFromString(ListSerializer(serializer()), content)
    }
}
