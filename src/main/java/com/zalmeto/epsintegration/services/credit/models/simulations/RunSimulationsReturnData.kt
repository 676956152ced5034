/*
 * Wraps a simulation result in a single optional body field, which stays null when the key is
 * missing from the response.
 */
package com.zalmeto.epsintegration.services.credit.models.simulations

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Result of a simulation run; body holds the simulated score range.
 */
@Serializable
data class RunSimulationsReturnData(
    val body: RunSimulationsBody? = null
) {
    /**
     * Decodes the raw content string through the shared json, so extra keys beside body are
     * ignored.
     */
    class Deserializer : EPSResponseDeserializable<RunSimulationsReturnData> {
        override fun deserialize(content: String): RunSimulationsReturnData =
            json.decodeFromString(serializer(), content)
    }
}
