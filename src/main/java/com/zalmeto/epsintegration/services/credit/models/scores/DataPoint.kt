/*
 * Carries a nullable label, data and comparison string for serialization.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import kotlinx.serialization.Serializable

/**
 * Null defaults make each field optional when decoding.
 */
@Serializable
data class DataPoint(
    val label: String? = null,
    val data: String? = null,
    val comparison: String? = null,
)
