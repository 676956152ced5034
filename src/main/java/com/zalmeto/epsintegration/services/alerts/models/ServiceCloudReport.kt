/*
 * Holds one service cloud report alert decoded from JSON by kotlinx.serialization, with every
 * field nullable and defaulting to null so absent keys decode to null. The overridden properties
 * fill in the shared Alert fields, while the rest are specific to this report. The nested
 * Deserializer turns either an EPSResponse or raw JSON text into this class.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceCloudReport(

    @SerialName("alertId")
    override val alertId: String? = null,

    @SerialName("alertCategory")
    override val alertCategory: String? = null,

    @SerialName("isRead")
    override val isRead: Boolean? = null,

    @SerialName("isArchived")
    override val isArchived: Boolean? = null,

    @SerialName("date")
    override val date: String? = null,

    @SerialName("serviceNameDisplayLabel")
    override val serviceNameDisplayLabel: String? = null,

    @SerialName("subscriberNumber")
    override val subscriberNumber: String? = null,

    @SerialName("notificationType")
    val notificationType: String? = null,

    @SerialName("title")
    val title: String? = null,

    @SerialName("serviceName")
    val serviceName: String? = null,

    @SerialName("records")
    val records: List<ServiceCloudRecord>? = null

) : Alert() {

    class Deserializer : EPSResponseDeserializable<ServiceCloudReport> {

        /**
         * Hands the response to the default implementation inherited from
         * EPSResponseDeserializable.
         */
        override fun deserialize(response: EPSResponse): ServiceCloudReport {
            return super.deserialize(response)
        }

        override fun deserialize(content: String): ServiceCloudReport {
            // Decodes with the shared json instance and the generated serializer, which matches
            // keys by the SerialName values.
            return json.decodeFromString(
                ServiceCloudReport.serializer(),
                content
            )
        }
    }
}
