package com.zalmeto.internal.services.onetimepassword.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * SerialName pins the JSON keys, so renaming properties leaves the request body unchanged.
 */
@Serializable
data class OTPType(
    @SerialName("type") val type: String,
    @SerialName("phone") val phone: String
)
{

    /**
     * Method to return the OTPType object as a json string.
     */
    fun body(): String
    {
        return Json.encodeToString(serializer(), this)
    }
}
