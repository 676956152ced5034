/*
 * Represents one court-record alert decoded from JSON, and the nested Deserializer turns a raw
 * response body into a CourtRecord through the shared json instance and the generated serializer.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key chargesFiledDate fills filedDate; only sourceState accepts null.
 */
@Serializable
data class CourtRecord(
    var alertContentType: String,
    var firstName: String,
    var lastName: String,
    var dob: String,
    var address1: String,
    var address2: String,
    var city: String,
    var state: String,
    var zip: String,
    var caseType: String,
    @SerialName("chargesFiledDate") var filedDate: String,
    var offenseDate: String,
    var offenseDesc1: String,
    var offenseDesc2: String,
    var offenseCode: String,
    var disposition: String,
    var court: String,
    var idCaseNumber: String,
    var courtDetails: List<CourtDetails>,
    var source: String,
    var sourceName: String,
    var sourceState: String?,

    var arrestingAgency: String

) {
    class Deserializer : EPSResponseDeserializable<CourtRecord> {
        /**
         * Malformed or mismatched content makes decodeFromString throw instead of returning a
         * partial record.
         */
        override fun deserialize(content: String): CourtRecord {
            return json.decodeFromString(CourtRecord.serializer(), content)
        }
    }
}
