/*
 * Holds an optional id and question list, both defaulting to null, so decoding accepts responses
 * that lack either field.
 */
package com.zalmeto.epsintegration.services.creditAuthentication.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class CreditAuthQuestions(
    val id: String? = null,
    val questions: List<Question>? = null
) {

    /**
     * Internal, so only this module can create this deserializer.
     */
    internal class Deserializer: EPSResponseDeserializable<CreditAuthQuestions> {
        override fun deserialize(content: String): CreditAuthQuestions = json.decodeFromString(serializer(), content)
    }
}
