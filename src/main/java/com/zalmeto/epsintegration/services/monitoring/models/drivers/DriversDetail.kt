/*
 * Serializable pair of string fields, nested as the optional value of DriversElementRequest.
 */
package com.zalmeto.epsintegration.services.monitoring.models.drivers

import kotlinx.serialization.Serializable

@Serializable
data class DriversDetail(
    val drivers: String,
    val state: String,
)
