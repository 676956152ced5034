/*
 * Models one service alert as a serializable subtype of Alert that fills the shared alert fields
 * and adds service-specific ones; the nested Deserializer decodes a response body with the shared
 * json instance. Every property defaults to null, so keys missing from the payload decode as null.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class ServiceCloudAlert(
    override val alertId: String? = null,
    override val alertCategory: String? = null,
    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,
    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,
    val notificationType: String? = null,
    val title: String? = null,
    val serviceName: String? = null,
    val records: List<ServiceCloudRecord>? = null
) : Alert() {
    class Deserializer : EPSResponseDeserializable<ServiceCloudAlert> {
        override fun deserialize(content: String): ServiceCloudAlert {
            // Malformed content makes decodeFromString throw, and the exception is not caught
            // here.
            return json.decodeFromString(ServiceCloudAlert.serializer(), content)
        }
    }

}
