/*
 * Describes one simulation action; action_code maps to actionCode, and any field absent from the
 * JSON decodes as null.
 */
package com.zalmeto.epsintegration.services.credit.models.simulations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SimulationContent(
    @SerialName("action_code")
    val actionCode: String? = null,
    val name: String? = null,
    val title: String? = null,
    val explanation: String? = null
)
