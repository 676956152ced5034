/*
 * Carries profile completion data, decoded from the response by its nested deserializer and,
 * through Parcelize, passed between Android components.
 */
package com.zalmeto.internal.services.user.models

import android.os.Parcelable
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The profile completion percentage, per category, and the element types the user opted out of.
 */
@Parcelize
@Serializable
data class ProfileCompletion(
    val completion: Float? = null,
    val categories: Categories? = null,
    val optOutElements: List<MonitoredElementType>? = null
) : Parcelable {
    class Deserializer : EPSResponseDeserializable<ProfileCompletion> {
        /**
         * A new Json that ignores unknown keys is built per call; any absent field decodes as
         * null, while malformed text throws.
         */
        override fun deserialize(content: String): ProfileCompletion =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
