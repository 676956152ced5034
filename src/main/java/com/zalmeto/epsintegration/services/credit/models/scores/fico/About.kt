/*
 * Holds the heading and details text of a simulation's about section, decoded from snake_case JSON
 * keys; either key may be absent and then stays null.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class About (
    @SerialName("simulation_about_heading")
    val simulationAboutHeading: String? = null,

    @SerialName("simulation_about_details")
    val simulationAboutDetails: String? = null
)
