/*
 * Maps the JSON "factors" array into a list of ScoreFactor entries.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FactorList(
    @SerializedName(value = "factors")
    val factors: ArrayList<ScoreFactor>
)
