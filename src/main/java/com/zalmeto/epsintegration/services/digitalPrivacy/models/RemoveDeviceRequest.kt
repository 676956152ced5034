/*
 * Builds the JSON request body for removing a device.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class RemoveDeviceRequest(
    val deviceId: String? = null,
    val productType: String? = null
) {
    fun body(): String {
        // The default Json instance omits properties still at their null defaults, so unset fields
        // are left out.
        return Json.encodeToString(serializer(), this)
    }
}
