/*
 * Pairs an order number with score data, which is serialized under the key "data".
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScoreHolder(val order: Int, @SerialName("data") val scoreData: ScoreDataModel)
