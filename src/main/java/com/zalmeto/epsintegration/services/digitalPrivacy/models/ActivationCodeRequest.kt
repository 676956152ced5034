/*
 * Serializable request that holds an optional activation code and can render itself as a JSON
 * body.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ActivationCodeRequest(val activationCode: String? = null) {
    /**
     * Json.Default leaves out default values, so a null code encodes as {}.
     */
    fun body(): String {
        return Json.Default.encodeToString(serializer(), this)
    }
}
