/*
 * Serializable record whose seven fields are all optional strings that default to null when absent
 * from input.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

/**
 * Property names, capitalized as written, become the serialized keys.
 */
@Serializable
data class BasicSimulation(
    val Action: String? = null,
    val Name: String? = null,
    val DefaultValue: String? = null,
    val MinValue: String? = null,
    val MaxValue: String? = null,
    val SelectedValue: String? = null,
    val Explanation: String? = null,
)
