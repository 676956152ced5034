/*
 * Holds one simulation entry and its nested Variation list for kotlinx.serialization; any field
 * missing from the input decodes as null.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

@Serializable
data class Simulation(
    val Name: String? = null,
    val SimulatedScenario: String? = null,
    val SelectedValue: String? = null,
    val SimulatedScore: String? = null,
    val Variations: List<Variation>? = null,
    val Explanation: String? = null
)
