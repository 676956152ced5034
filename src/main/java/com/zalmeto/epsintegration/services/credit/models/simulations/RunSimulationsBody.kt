/*
 * Models a simulation payload whose snake_case JSON keys map onto camelCase properties through
 * SerialName.
 */
package com.zalmeto.epsintegration.services.credit.models.simulations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON that lacks any of these keys still decodes.
 */
@Serializable
data class RunSimulationsBody(

    @SerialName("simulated_score_low")
    val simulatedScoreLow: Int? = null,

    @SerialName("simulated_score_high")
    val simulatedScoreHigh: Int? = null,

    @SerialName("score_rating")
    val scoreRating: String? = null,

    @SerialName("simulation_content")
    val simulationContent: SimulationContent? = null
)
