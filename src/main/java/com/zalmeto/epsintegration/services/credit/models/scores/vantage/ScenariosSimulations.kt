/*
 * Serializable wrapper whose optional Simulations list decodes as null when absent.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

@Serializable
data class ScenariosSimulations(
    val Simulations: List<Simulation>? = null
)
