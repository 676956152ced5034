/*
 * Serializable pair of a selected value and simulated score, both nullable strings.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

@Serializable
data class Variation(
    val SelectedValue: String? = null,
    val SimulatedScore: String? = null
)
