/*
 * Serializable record pairing an order number with optional monitoring details.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

/**
 * Input without data decodes with data set to null.
 */
@Serializable
data class Monitoring(
    val order: Int,
    val data: MonitoringDetails? = null
)
