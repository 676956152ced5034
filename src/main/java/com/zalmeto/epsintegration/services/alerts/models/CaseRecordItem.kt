/*
 * Models one case record decoded from JSON, mapping keys such as commitment_county and releasedate
 * onto properties, with a nested deserializer that turns a raw response string into an instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaseRecordItem(
        var category: String?,
        var agency: CaseRecordAgency,
        @SerialName("commitment_county")
        var commitmentCounty: String?,
        @SerialName("commitment_state")
        var commitmentState: String?,
        @SerialName("commitment_facility")
        var commitmentFacility: String?,
        @SerialName("commitment_date")
        var commitmentDate: String?,
        @SerialName("releasedate")
        var releaseDate: String?,
        var sources: CaseRecordSource,
        var reason: String?
) {
    /**
     * The deserializer holds no state and delegates wholly to the generated serializer.
     */
    class Deserializer: EPSResponseDeserializable<CaseRecordItem> {
        override fun deserialize(content: String): CaseRecordItem {
            // A missing agency or sources key, or malformed content, makes decodeFromString throw
            // instead of returning a partial item.
            return json.decodeFromString(serializer(), content)
        }

    }
}
