/*
 * Models one answer choice as serializable data and decodes it from response text using the shared
 * json instance.
 */
package com.zalmeto.epsintegration.services.creditAuthentication.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
data class Answer (
    val answerNumber: String,
    val answer: String,
    val answerChoiceId: String
) {
    /**
     * Returns only the answer text, leaving out the number and choice id.
     */
    override fun toString(): String = answer

    class Deserializer : EPSResponseDeserializable<Answer> {
        override fun deserialize(content: String): Answer = json.decodeFromString(serializer(), content)
    }
}
