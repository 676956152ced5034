/*
 * Holds terms text and button labels decoded from a response body; every field is nullable and
 * defaults to null, so keys missing from the JSON still decode.
 */
package com.zalmeto.internal.services.partnerinformation.models

import com.zalmeto.internal.services.partnerinformation.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class TermsUnwrapper(
    val title: String? = null,
    val subTitle: String? = null,
    val acceptanceMessage: String? = null,
    val agreeButtonText: String? = null,
    val disagreeButtonTest: String? = null,
    val content: String? = null
) {
    class Deserializer :
        EPSResponseDeserializable<TermsUnwrapper> {

        override fun deserialize(content: String): TermsUnwrapper {
            // Uses the shared json instance, so its configuration governs decoding; malformed
            // input throws instead of returning null.
            return json.decodeFromString(TermsUnwrapper.serializer(), content)
        }
    }
}
