/*
 * Holds one agency entry of a case record, decoded by kotlinx.serialization from snake_case JSON
 * keys, with a nested CaseRecordCharge.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so under the default Json settings each key must be present; agency
 * fields may be null, but the "charge" key must hold an object.
 */
@Serializable
data class CaseRecordAgency(
    @SerialName("agency_name")
    var agencyName: String?,
    @SerialName("agency_address1")
    var agencyAddress: String?,
    @SerialName("agency_address2")
    var agencyAddress2: String?,
    @SerialName("agency_city")
    var agencyCity: String?,
    @SerialName("agency_postal_code")
    var agencyPostalCode: String?,
    @SerialName("agency_county")
    var agencyCounty: String?,
    @SerialName("agency_state")
    var agencyState: String?,
    @SerialName("agency_phone")
    var agencyPhone: String?,
    var charge: CaseRecordCharge,
)
