/*
 * Models a court records alert payload: optional court and booking record lists, alert counts and
 * date bounds, plus the common Alert fields it overrides. The two counts are read from the JSON
 * keys bookingAlertCount and courtRecordAlertCount. The nested Deserializer decodes a JSON string
 * with the shared json instance and the generated serializer.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Contains court records, booking records and metadata about the court records alert.
 */
@Serializable
data class CourtRecordsResponse(
        var courtRecords: List<CourtRecord>?,
        var bookingRecords: List<BookingRecord>?,
        var partnerNumber: String,
        var typeLabel: String,
        var totalAlerts: Int,
        @kotlinx.serialization.SerialName("bookingAlertCount")
        var bookingCount: Int,
        @kotlinx.serialization.SerialName("courtRecordAlertCount")
        var courtRecordCount: Int,

        var oldestAlertDate: String,
        var mostRecentAlertDate: String,
        override val alertId: String?,
        override val alertCategory: String?,
        override val isRead: Boolean?,
        override val isArchived: Boolean?,
        override val date: String?,
        override val serviceNameDisplayLabel: String?,
        override val subscriberNumber: String?
) : Alert() {

    class Deserializer : EPSResponseDeserializable<CourtRecordsResponse> {
        /**
         * Malformed input, or a missing field that has no default such as partnerNumber, throws a
         * SerializationException instead of returning null.
         */
        override fun deserialize(content: String): CourtRecordsResponse? =
                json.decodeFromString(serializer(), content)
    }
}
