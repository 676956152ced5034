/*
 * Encodes the number as JSON under the key "phone", for example {"phone":"123"}, as the request
 * body.
 */
package com.zalmeto.internal.services.phoneinformation.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PhoneNumber
    (
@SerialName("phone") val phoneNumber:String) {

    fun body():String{

        return Json.encodeToString(serializer(), this)
    }
}
