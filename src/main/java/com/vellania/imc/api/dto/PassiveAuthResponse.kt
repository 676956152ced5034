package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Response DTO for the passive auth request
 */
data class PassiveAuthResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("questions")
    val questions: String,
    @SerializedName("errorText")
    val errorText: String,
    @SerializedName("errorType")
    val errorType: String
)
