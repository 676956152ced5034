package com.zalmeto.epsintegration.services.creditAuthentication.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The InternalCreditAuthenticationRequest is used when making requests
 *
 * @property id The Authentication ID
 * @property answers A list of questions and the chosen answers
 */
@Serializable
internal data class InternalCreditAuthenticationRequest(val id: String, val answers: List<List<String>>) {
    /**
     * Uses default Json settings, e.g. id "a1", answers [["q1","b"]] gives
     * {"id":"a1","answers":[["q1","b"]]}.
     */
    fun body() = Json.encodeToString(this)
}
