/*
 * Holds simulation display content that kotlinx.serialization decodes, with two snake_case JSON
 * keys mapped onto camelCase properties.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the input decodes as null rather than
 * failing.
 */
@Serializable
data class FicoSimulationContent (
    @SerialName("interface_elements")
    val interfaceElements : String? = null,
    val explanations : List<Explanation>? = null,
    val about : About? = null,
    @SerialName("error_messages")
    val errorMessages : ErrorMessages? = null
)
