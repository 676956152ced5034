/*
 * Groups a list of Devices under one productType, each read by Gson from matching JSON keys.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DevicesType(
    @SerializedName("productType") val productType:String,
    @SerializedName("devices") val devices: ArrayList<Devices>
)
