/*
 * Holds an alert's location details; latitude and longitude are carried as strings rather than
 * numbers.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so each key may be missing when kotlinx.serialization decodes
 * it.
 */
@Serializable
data class SocialMediaAlertLocation(
    val address: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val coordinateLocation: String? = null,
    val locationName: String? = null
)
