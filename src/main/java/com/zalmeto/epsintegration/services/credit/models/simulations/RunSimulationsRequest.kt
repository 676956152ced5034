/*
 * Models the serializable request for running simulations, with snake_case JSON keys mapped onto
 * nullable, optional properties.
 */
package com.zalmeto.epsintegration.services.credit.models.simulations

import com.zalmeto.epsintegration.services.credit.models.scores.fico.SimulationParameter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class RunSimulationsRequest(
    @SerialName("action_code")
    val actionCode: String? = null,
    @SerialName("simulation_parameters")
    val simulationParameters: List<SimulationParameter>? = null,
    @SerialName("account_type")
    val accountType: String? = null
) {
    /**
     * The default Json instance does not encode properties still at their default null, so unset
     * fields are left out of the body.
     */
    fun body(): String {
        return Json.encodeToString(serializer(), this)
    }

}
