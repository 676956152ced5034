package com.zalmeto.internal.services.partnerinformation.models

import com.zalmeto.internal.services.partnerinformation.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Represents the details for a service
 *
 * @param serviceName The name of the service
 * @param serviceId The unique id for the service
 * @param active Whether this service is currently active or not
 * @param shortDescription Short description of the service
 * @param longDescription Long description of the service
 * @param hasData Whether this service contains data or not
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
     * Decodes a response body that is a JSON array of service objects; since every field defaults
     * to null, a missing key yields null.
     */
    internal class ListDeserializer : EPSResponseDeserializable<List<ServiceDetails>> {
        /**
         * The body must be a top-level JSON array, so a single object fails to decode, and "[]"
         * gives an empty list.
         */
        override fun deserialize(content: String): List<ServiceDetails> =
            json.decodeFromString(ListSerializer(serializer()), content)
    }
}
