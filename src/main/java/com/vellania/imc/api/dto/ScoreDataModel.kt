/*
 * Gson maps one credit score entry: a header, a score type, an icon, one object per bureau and a
 * last-updated time, with every field nullable.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class ScoreDataModel(
    @SerializedName("header") val header: String?,
    @SerializedName("scoreType") val scoreType: String?,
    @SerializedName("icon") val creditIcon: String?,
    @SerializedName(value = "Experian", alternate = ["experian"]) val experian: CreditObject?,
    @SerializedName(value = "Equifax", alternate = ["equifax"]) val equifax: CreditObject?,
    @SerializedName(value = "TransUnion", alternate = ["transUnion"]) val transUnion: CreditObject?,
    @SerializedName("lastUpdated") val lastUpdated:String?
)
