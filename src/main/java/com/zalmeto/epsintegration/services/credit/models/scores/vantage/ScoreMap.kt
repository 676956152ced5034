/*
 * Data holder for two optional strings and an optional string list, serialized with kotlinx.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import kotlinx.serialization.Serializable

/**
 * Fields left out of the input decode to null through their defaults.
 */
@Serializable
data class ScoreMap(
    val classBackground: String? = null,
    val label: String? = null,
    val simRanges: List<String>? = null
)
