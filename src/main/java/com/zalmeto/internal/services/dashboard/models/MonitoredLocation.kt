/*
 * Serializable id and name pair; neither has a default, so decoding requires both.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class MonitoredLocation (
    val id: String,
    val name: String
)
