/*
 * Decodes a response body's JSON into Terms, whose terms field may be absent, using the shared
 * json configuration through the nested Deserializer.
 */
package com.zalmeto.internal.services.partnerinformation.models

import com.zalmeto.internal.services.partnerinformation.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class Terms (
    val terms: TermsUnwrapper? = null
) {
    class Deserializer: EPSResponseDeserializable<Terms> {
        override fun deserialize(content: String): Terms {
            return json.decodeFromString(serializer(), content)
        }
    }
}
