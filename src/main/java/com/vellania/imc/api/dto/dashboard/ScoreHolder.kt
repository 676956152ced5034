/*
 * Pairs a section order with non-null score data read from the JSON key data.
 */
package com.vellania.imc.api.dto.dashboard

import com.vellania.imc.api.dto.ScoreDataModel
import com.google.gson.annotations.SerializedName

data class ScoreHolder(
    @SerializedName("order") val order: Int,
    @SerializedName("data") val scoreData: ScoreDataModel
)
