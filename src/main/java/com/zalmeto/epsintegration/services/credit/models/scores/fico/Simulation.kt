/*
 * Describes one simulation entry that kotlinx.serialization decodes, with snake_case JSON keys
 * mapped onto camelCase properties.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let any of the three keys be absent from the input.
 */
@Serializable
data class Simulation (
    @SerialName("action_code")
    val actionCode : String? = null,
    @SerialName("simulation_parameters")
    val simulationParameters : List<SimulationParameter>? = null,
    @SerialName("account_type")
    val accountType : String? = null
)
