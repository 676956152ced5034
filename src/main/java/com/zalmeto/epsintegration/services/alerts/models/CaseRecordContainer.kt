/*
 * Turns a response body into a list of case records and a comments string, using the shared json
 * instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaseRecordContainer(
    @SerialName("case_record") var records: List<CaseRecordItem>,
    var comments: String
) {
    class Deserializer : EPSResponseDeserializable<CaseRecordContainer> {
        override fun deserialize(content: String): CaseRecordContainer {
            // Neither property has a default, so both keys are required; malformed or incomplete
            // input makes decoding throw.
            return json.decodeFromString(serializer(), content)
        }
    }
}
