/*
 * Holds the result of an enrollment submission and builds it from JSON through the nested
 * Deserializer instead of plain field mapping. The Deserializer reads each top-level key on its
 * own and turns the token strings into token objects. It sends "message" to either fieldErrors or
 * errorMessage depending on its JSON shape, and copies roles into a fresh list.
 */
package com.vellania.imc.api.dto

import com.zalmeto.networking.models.EPSRefreshToken
import com.zalmeto.networking.models.EPSUserToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

import org.json.JSONException

data class EnrollmentSubmissionResponse(
    val sessionId: String?,

    val subscriberNumber: String?,

    val firstName: String?,

    val lastName: String? = null,

    val roles: ArrayList<String>?,

    val errorMessage: String?,

    val fieldErrors: List<FieldError>?,

    val refreshToken: EPSRefreshToken?,

    val userToken: EPSUserToken?,

    val passiveAuthEnabledForUserSubtype: Boolean?

) {
    /**
     * Uses the JSON key "field" for fieldId and "message" for the text, read through Gson's
     * context in the Deserializer.
     */
    data class FieldError(
        @SerializedName(value = "field")
        val fieldId: String,

        @SerializedName(value = "message")
        val message: String
    )

    class Deserializer: JsonDeserializer<EnrollmentSubmissionResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): EnrollmentSubmissionResponse {
            if (!json.isJsonObject) {
                // Input that is not an object is rejected with org.json's JSONException rather
                // than a Gson exception.
                throw JSONException("In EnrollmentSubmissionResponse deserializer: Expected ${json} to be a JSONObject")
            }

            val rootObject = json.asJsonObject

            // A key that is missing gives null here, so every scalar field stays null when absent.
            val sessionId = rootObject.get("sessionId")?.asString
            val subscriberNumber = rootObject.get("subscriberNumber")?.asString
            val firstName = rootObject.get("firstName")?.asString
            val lastName = rootObject.get("lastName")?.asString
            // The raw token strings are wrapped only when present; a missing key leaves the token
            // null.
            val userToken = rootObject.get("userToken")?.asString?.let { EPSUserToken(it) }
            val refreshToken = rootObject.get("refreshToken")?.asString?.let { EPSRefreshToken(it) }
            val passiveAuthEnabledForUserSubtype = rootObject.get("passiveAuthEnabledForUserSubtype")?.asBoolean

            // "message" holds either a list of field errors or a plain error text
            val errorMessage: String?
            val fieldErrors: List<FieldError>?
            val messageElement = rootObject.get("message")
            // At most one of errorMessage and fieldErrors is set. For example,
            // [{"field":"email","message":"taken"}] gives one FieldError, while "Bad request"
            // gives errorMessage.
            if (messageElement == null) {
                errorMessage = null
                fieldErrors = null
            } else if (messageElement.isJsonArray) {
                errorMessage = null
                // The anonymous TypeToken subclass keeps the generic ArrayList<FieldError> type,
                // so Gson builds FieldError items.
                fieldErrors = context.deserialize(messageElement, object : TypeToken<ArrayList<FieldError>>() {}.type)
            } else {
                errorMessage = messageElement.asString
                fieldErrors = null
            }

            // Roles is never null from this path: it stays empty when "roles" is missing or is not
            // an array.
            val roles = arrayListOf<String>()
            if (rootObject.has("roles") && rootObject.get("roles").isJsonArray) {
                val rolesArr = rootObject.getAsJsonArray("roles")

                for (roleElement in rolesArr) {
                    roles.add(roleElement.asString)
                }
            }

            return EnrollmentSubmissionResponse(
                sessionId = sessionId,
                subscriberNumber = subscriberNumber,
                firstName = firstName,
                lastName = lastName,
                roles = roles,
                errorMessage = errorMessage,
                fieldErrors = fieldErrors,
                refreshToken = refreshToken,
                userToken = userToken,
                passiveAuthEnabledForUserSubtype = passiveAuthEnabledForUserSubtype
            )
        }

    }

}
