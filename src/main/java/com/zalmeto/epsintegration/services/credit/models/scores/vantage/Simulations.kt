/*
 * Serializable score simulation record; each field defaults to null, so input lacking any key
 * still decodes.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

@Serializable
data class Simulations(
    val CurrentScore: String? = null,
    val BasicSimulationList: List<BasicSimulation>? = null,
    val TotalInstallmentLoans: String? = null,
    val RiskLevel: String? = null
)
