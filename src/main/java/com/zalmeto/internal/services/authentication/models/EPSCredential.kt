/*
 * Holds a username and password and serializes them to a JSON object with keys _username and
 * _password.
 */
package com.zalmeto.internal.services.authentication.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class EPSCredential(
    @SerialName("_username")
    val username: String,
    @SerialName("_password")
    val password: String) {
    fun body() : String {
        // Uses the default Json instance, so the output is compact.
        return Json.encodeToString(serializer(), this)
    }
}
