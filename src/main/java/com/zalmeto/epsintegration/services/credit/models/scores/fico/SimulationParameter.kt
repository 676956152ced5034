package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.Serializable

/**
 * One adjustable input of a FICO simulation, sent back as chosen in a run request.
 */
@Serializable
data class SimulationParameter(
    val name: String? = null,
    val value: String? = null
)
