/*
 * Gson fills this credit score record by its SerializedName keys. It maps next_pull_date to a
 * nullable Date, while scoreDate and score stay Strings, and delta may be null.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreditObject(
    @SerializedName("scoreModel") val scoreModel: String,
    @SerializedName("bureau") val bureau: String,
    @SerializedName("score") val score: String,
    @SerializedName("delta") val delta: Int?,
    @SerializedName("rating") val rating: String,
    @SerializedName("scoreDate") val scoreDate: String,
    @SerializedName("frequency") val frequency: String,
    @SerializedName("next_pull_date") val nextPullDate: Date? )
