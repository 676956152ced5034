/*
 * Models a score reason as optional text plus data points, decoded from JSON with
 * kotlinx.serialization.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReasonCode (
    val title: String? = null,
    val heading: String? = null,
    val explanation: String? = null,

    @SerialName("data_points")
    val dataPoints: List<DataPoint>? = null
)
