/*
 * Models the privacy policy body and builds it from a JSON string through a nested deserializer
 * that uses the package's shared json instance.
 */
package com.zalmeto.internal.services.partnerinformation.models

import com.zalmeto.internal.services.partnerinformation.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class PrivacyPolicy(
    val content: String?,
    val title: String? = null,
    val subtitle: String? = null,
) {
    class Deserializer: EPSResponseDeserializable<PrivacyPolicy> {
        /**
         * Decodes with the generated serializer; title and subtitle fall back to null when absent
         * from the JSON, while content has no default.
         */
        override fun deserialize(content: String): PrivacyPolicy =
            json.decodeFromString(serializer(), content)
    }
}
