/*
 * Holds a person's physical and identifying attributes as a kotlinx.serialization data class,
 * mapping snake_case keys to camelCase properties and nesting a DriversLicense object.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so with default Json settings every key must appear in the
 * input. Only latest_weight is non-nullable, so its value must be a string, not null.
 */
@Serializable
data class PersonalAttributes(
    @SerialName("birth_place")
    var birthPlace: String?,
    var eye: String?,
    var hair: String?,
    @SerialName("latest_height")
    var latestHeight: String?,
    @SerialName("min_height")
    var minHeight: String?,
    @SerialName("max_height")
    var maxHeight: String?,
    @SerialName("military_service")
    var militaryService: String?,
    var photo: String?,
    var race: String?,
    var ssn: String?,
    @SerialName("ssn_redacted")
    var ssnRedacted: String?,
    @SerialName("scars_marks")
    var scarsMarks: String?,
    var sex: String?,
    var skintone: String?,
    @SerialName("latest_weight")
    var latestWeight: String,
    @SerialName("min_weight")
    var minWeight: String?,
    @SerialName("max_weight")
    var maxWeight: String?,
    @SerialName("drivers_license")
    var driversLicense: DriversLicense?,
    var reason: String?,
    var comments: String?


)
