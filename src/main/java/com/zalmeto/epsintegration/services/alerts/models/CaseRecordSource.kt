/*
 * Holds one case's source details as a kotlinx-serializable record, mapping its properties to the
 * lowercase JSON keys given by SerialName.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four properties are nullable vars, so callers must handle null values and may change fields
 * after construction.
 */
@Serializable
data class CaseRecordSource(
    @SerialName("casenumber")
    var caseNumber: String?,
    @SerialName("sourcetitle")
    var sourceTitle: String?,
    @SerialName("sourcename")
    var sourceName: String?,
    @SerialName("sourcestate")
    var sourceState: String?
)
