/*
 * Pairs a FactorList with an integer order, serialized under the keys "order" and "data".
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class ScoreFactorHolder(
    val order: Int,
    val data: FactorList
)
