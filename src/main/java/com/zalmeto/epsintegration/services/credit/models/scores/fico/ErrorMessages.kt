/*
 * Holds two optional message strings decoded by kotlinx.serialization from snake_case JSON keys,
 * and a missing key leaves its property null.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorMessages(
    @SerialName("simulation_error_old_data")
    val simulationErrorOldData: String? = null,
    @SerialName("simulation_error_no_non_autl")
    val simulationErrorNoNonAutl: String? = null
)
