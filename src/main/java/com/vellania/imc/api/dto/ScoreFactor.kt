/*
 * Gson maps one score factor: its name, whether it counts as positive, and a string value.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class ScoreFactor(
    @SerializedName("factorName") val name: String,
    @SerializedName("isPositive") val isPositive: Boolean,
    @SerializedName("value") val value: String
)
