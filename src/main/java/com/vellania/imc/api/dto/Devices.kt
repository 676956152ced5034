/*
 * Describes one device as Gson reads it, with each property bound to the JSON key of the same
 * name, and holds its name, type, OS, browser, code dates, IP address, status and id.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Dates are kept as unparsed strings; activeTill is the only numeric field.
 */
data class Devices(
    @SerializedName("deviceName"        ) val deviceName: String,
    @SerializedName("deviceType"        ) val deviceType: String,
    @SerializedName("operatingSystem"   ) val operatingSystem: String,
    @SerializedName("browser"           ) val browser: String,
    @SerializedName("codeValidatedDate" ) val codeValidatedDate: String,
    @SerializedName("codeExpireDate"    ) val codeExpireDate: String,
    @SerializedName("ipAddress"         ) val ipAddress: String,
    @SerializedName("activeTill"        ) val activeTill: Int,
    @SerializedName("deviceId"          ) val deviceId: String,
    @SerializedName("status"            ) val status: String
)
