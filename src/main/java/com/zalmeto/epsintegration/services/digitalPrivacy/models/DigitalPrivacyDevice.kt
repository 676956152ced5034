/*
 * Models the device list body as a JSON array of per-product entries, decoded in one pass by
 * ListDeserializer.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The devices registered for one privacy product ("SECVPN", "PWDMGR" or "PVCYWEBBR").
 */
@Serializable
data class DigitalPrivacyDevice(
    val productType: String? = null,
    val devices: List<Device>? = null
) {
    /**
     * Wraps the element serializer in ListSerializer, so the top level must be an array; an object
     * body fails to decode.
     */
    class ListDeserializer : EPSResponseDeserializable<List<DigitalPrivacyDevice>> {
        override fun deserialize(content: String): List<DigitalPrivacyDevice> =
            json.decodeFromString(ListSerializer(serializer()), content)
    }
}
