/*
 * Models an enrollment verification challenge mapped by Gson: an id plus questions, each with its
 * own answer choices. Every key is named through SerializedName, and all question and answer
 * values are held as strings, including the numbers.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class EnrollmentVerification(
    @SerializedName(value = "id")
    val id: String?,

    @SerializedName(value = "questions")
    val questions: List<Question>?

) {
    data class Question(
        @SerializedName(value = "questionType")
        val questionType: String,

        @SerializedName(value = "question")
        val question: String,

        @SerializedName(value = "questionNumber")
        val questionNumber: String,

        @SerializedName(value = "questionId")
        val questionId: String,

        @SerializedName(value = "answers")
        val answers: List<Answer>
    ) {
        data class Answer(
            @SerializedName(value = "answerNumber")
            val answerNumber: String,

            @SerializedName(value = "answer")
            val answer: String,

            @SerializedName(value = "answerChoiceId")
            val answerChoiceId: String
        )
    }
}
