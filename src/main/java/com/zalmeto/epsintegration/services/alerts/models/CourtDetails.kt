/*
 * Models a court's contact record read from JSON; its nested Deserializer lets the networking
 * layer decode a raw response string through the shared json instance and this class's generated
 * serializer.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key official_name maps to officialName, and other keys match property names; since no property
 * has a default, every field must be present to decode.
 */
@Serializable
data class CourtDetails(
    @SerialName("official_name") var officialName: String,
    var name: String,
    var address: CourtAddress,
    val phone: String,
    val website: String,
    val note: String,
    val sha1: String
) {

    /** Provides deserialization for [CourtDetails]. */
    class Deserializer : EPSResponseDeserializable<CourtDetails> {

        /** See documentation for [EPSResponseDeserializable.deserialize]. */
        override fun deserialize(content: String): CourtDetails =
            json.decodeFromString(serializer(), content)
    }
}
