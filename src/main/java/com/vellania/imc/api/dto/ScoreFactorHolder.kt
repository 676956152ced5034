/*
 * Pairs an integer order with a FactorList, both read by Gson from JSON.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class ScoreFactorHolder(
    @SerializedName("order") val order: Int,
    @SerializedName("data") val data: FactorList
)
