package com.zalmeto.epsintegration.services.creditAuthentication.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * A generated question to verify the credit applicant
 *
 * @property questionType The question type
 * @property question The question
 * @property questionNumber The question number
 * @property questionId The question identifier
 * @property answers The potential question answers
 */
@Serializable
data class Question (
    val questionType: String,
    val question: String,
    val questionNumber: String,
    val questionId: String,
    val answers: List<Answer>
) {
    /**
     * The deserializer used to parse a new `Question` model
     */
    class Deserializer : EPSResponseDeserializable<Question> {
        /**
         * Parse the JSON string into a `Question` model
         *
         * @param content The JSON body
         *
         * @returns A `Question` model parsed from the JSON string
         */
        override fun deserialize(content: String) = json.decodeFromString<Question>(content)
    }
}
