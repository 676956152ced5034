/*
 * Serializable value entry with optional bureau, type and display text, all defaulting to null.
 */
package com.zalmeto.epsintegration.services.credit.models.snapshots

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Value(
    val bureau: String? = null,
    val type: String? = null,
    @SerialName("display_value")
    val displayValue: String? = null
)
