/*
 * Holds the FICO simulator state, with SerialName mapping the snake_case JSON keys to camelCase
 * properties, so renaming a property leaves its key unchanged; both parts default to null when
 * absent.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.fico

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * FICO simulator state: the simulations available for the latest report and their texts.
 */
@Serializable
data class FicoSimulationsResponse(
    @SerialName("available_simulations")
    val availableSimulations: AvailableSimulations? = null,
    @SerialName("simulation_content")
    val simulationContent: FicoSimulationContent? = null
) {
    /**
     * Implements EPSResponseDeserializable by decoding the whole content string with this class's
     * generated serializer through the shared json, which skips keys the model lacks.
     */
    class Deserializer : EPSResponseDeserializable<FicoSimulationsResponse> {
        override fun deserialize(content: String): FicoSimulationsResponse =
            json.decodeFromString(serializer(), content)
    }
}
