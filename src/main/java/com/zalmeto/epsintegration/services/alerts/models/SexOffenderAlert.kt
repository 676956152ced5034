/*
 * Models an alert that carries a list of offender records, filled from response text by the nested
 * Deserializer, which decodes it with the shared json settings and the generated serializer.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SexOffenderAlert(
    @SerialName("records") var offendors: List<SexOffender>,
    override val alertId: String?,
    override val alertCategory: String?,
    override val isRead: Boolean?,
    override val isArchived: Boolean?,
    override val date: String?,
    var typeLabel: String,
    override val serviceNameDisplayLabel: String?,
    override val subscriberNumber: String?,
    var totalAlerts: Int
) : Alert() {
    class Deserializer : EPSResponseDeserializable<SexOffenderAlert> {
        override fun deserialize(content: String): SexOffenderAlert {
            return json.decodeFromString(SexOffenderAlert.serializer(), content)
        }
    }
}
