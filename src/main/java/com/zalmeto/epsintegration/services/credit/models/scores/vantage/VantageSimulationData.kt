/*
 * Models the Vantage simulator body; no SerialName is given, so the capitalized property names are
 * the JSON keys themselves, and renaming a property changes the key it reads.
 */
package com.zalmeto.epsintegration.services.credit.models.scores.vantage

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Vantage simulator data: the basic simulations, the scenario simulations and the score ranges.
 */
@Serializable
data class VantageSimulationData(
    val Simulations: Simulations? = null,
    val ScenariosSimulations: ScenariosSimulations? = null,
    val ScoreMap: List<ScoreMap>? = null
) {
    /**
     * Decodes the whole content string with the generated serializer and the shared json, so
     * absent parts stay null and unknown keys are skipped.
     */
    class Deserializer : EPSResponseDeserializable<VantageSimulationData> {
        override fun deserialize(content: String): VantageSimulationData =
            json.decodeFromString(serializer(), content)
    }
}
