/*
 * Models one alert booking record and builds it from response text through a nested deserializer
 * that uses the shared json instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
data class BookingRecord(
    var alertContentType: String,
    var foundDate: String?,
    var match: String?,
    var names: BookingRecordName?,
    var addresses: BookingRecordAddress?,
    var personalAttributes: PersonalAttributes
) {
    class Deserializer: EPSResponseDeserializable<BookingRecord> {
        override fun deserialize(content: String): BookingRecord {
            // Decoding errors reach the caller; personalAttributes is non-nullable, so a JSON null
            // there makes decoding fail.
            return json.decodeFromString<BookingRecord>(content)
        }
    }
}
