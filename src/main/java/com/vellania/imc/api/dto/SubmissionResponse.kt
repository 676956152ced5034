/*
 * Gson maps a submission reply into a success boolean and an optional message.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class SubmissionResponse(
        @SerializedName("success") val success: Boolean,
        @SerializedName("message") val message: String?
)
