/*
 * Holds one charge read from JSON by snake_case keys; each field accepts a JSON null.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaseRecordCharge(
    @SerialName("charge_desc") var chargeDesc: String?,
    @SerialName("charge_code") var chargeCode: String?,
    @SerialName("arrest_date") var arrestDate: String?
)
