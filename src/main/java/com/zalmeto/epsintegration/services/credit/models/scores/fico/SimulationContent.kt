/*
 * Holds simulation content read with kotlinx.serialization, which maps two snake_case keys onto
 * their properties.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that leaves out any key still decodes.
 */
@Serializable
data class SimulationContent(
    @SerialName("interface_elements")
    val interfaceElements: String? = null,
    val explanation: List<Explanation>? = null,
    val about: About? = null,
    @SerialName("error_messages")
    val errorMessages: ErrorMessages? = null
)
