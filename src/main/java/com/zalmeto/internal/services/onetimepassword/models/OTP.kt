package com.zalmeto.internal.services.onetimepassword.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class OTP(@SerialName("otp") val otp: String)
{

    /**
     * Method to return the OTP object as a json string.
     */
    fun body(): String
    {
        // With default Json settings, otp "123456" yields {"otp":"123456"}.
        return Json.encodeToString(serializer(), this)
    }
}
