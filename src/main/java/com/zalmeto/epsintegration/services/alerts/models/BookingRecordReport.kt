/*
 * Holds one serializable alert report; found date, match, names and addresses may be null,
 * attributes and case records may not.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * The kotlinx serialization plugin requires every nested element type to be serializable too.
 */
@Serializable
data class BookingRecordReport(
    var alertContentType: String,
    var foundDate: String?,
    var match: String?,
    var names: List<BookingRecordName>?,
    var addresses: List<BookingRecordAddress>?,
    var personalAttributes: List<PersonalAttributes>,
    var caseRecords: List<CaseRecordContainer>
)
