/*
 * Decodes the dashboard response into its sections; unknown keys are skipped and any absent
 * section stays null.
 */
package com.zalmeto.internal.services.dashboard.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Every section is nullable, so callers must handle any one missing.
 */
@Serializable
data class Dashboard(
    val creditScore: ScoreHolder? = null,
    val dynamicHeader: DynamicHeader? = null,
    val educationCenter: EducationCenter? = null,
    val scoreFactors: ScoreFactorHolder? = null,
    val identityMonitoring: Monitoring? = null,
    val yourProfile: YourProfile? = null
) {
    /**
     * Builds a fresh lenient Json on each call; a malformed body throws, and DefaultEPSRequest
     * turns that into an error result.
     */
    class Deserializer : EPSResponseDeserializable<Dashboard> {
        override fun deserialize(content: String): Dashboard =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
