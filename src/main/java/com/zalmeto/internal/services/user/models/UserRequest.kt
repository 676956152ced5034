package com.zalmeto.internal.services.user.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A subscriber's personal info update; a null email is left out of the body.
 */
@Serializable
data class UserRequest(
    val firstName: String,
    val lastName: String,
    val phone: String,
    val email: String? = null
) {
    fun body(): String {
        return Json.encodeToString(serializer(), this)
    }
}
