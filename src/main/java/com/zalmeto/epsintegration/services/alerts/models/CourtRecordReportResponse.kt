/*
 * Holds a court record report alert decoded from JSON: court and booking record lists, per-type
 * counts and the alert date range, plus the shared Alert fields.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The non-nullable properties have no default values, so their JSON keys must be present.
 */
@Serializable
data class CourtRecordReportResponse(
    var courtRecords: List<CourtRecord>?,
    var bookingRecords: List<BookingRecordReport>?,
    var partnerNumber: String,
    var typeLabel: String,
    var totalAlerts: Int,
    @SerialName("bookingAlertCount")
    var bookingCount: Int,
    @SerialName("courtRecordAlertCount")
    var courtRecordCount: Int,
    var oldestAlertDate: String,
    var mostRecentAlertDate: String,
    // Inherited from Alert
    override val alertId: String?,
    override val alertCategory: String?,
    override val isRead: Boolean?,
    override val isArchived: Boolean?,
    override val date: String?,
    override val serviceNameDisplayLabel: String?,
    override val subscriberNumber: String?,
) : Alert() {
    class Deserializer : EPSResponseDeserializable<CourtRecordReportResponse> {
        override fun deserialize(content: String): CourtRecordReportResponse {
            // Uses the shared json configuration with the generated serializer, and throws rather
            // than returning null on malformed content.
            return json.decodeFromString(serializer(), content)
        }
    }
}
