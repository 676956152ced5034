/*
 * Decodes one explanation entry: the JSON key action_code maps to actionCode, other keys match
 * property names, and missing keys become null.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Explanation(
    @SerialName("action_code")
    val actionCode: String? = null,
    val name: String? = null,
    val title: String? = null,
    val explanation: String? = null
)
