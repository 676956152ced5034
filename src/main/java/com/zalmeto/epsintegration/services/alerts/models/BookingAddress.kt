/*
 * Holds one booking address with its schedule window and reason, and decodes it from a response
 * body with the shared json configuration.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class BookingAddress(
    var address1: String,
    var address2: String,
    var city: String,
    var state: String,
    var zip: String,
    var frequency: String,
    @SerialName("min_date") var minDate: String,
    @SerialName("max_date") var maxDate: String,
    var reason: String
){
    class Deserializer : EPSResponseDeserializable<BookingAddress> {
        override fun deserialize(content: String): BookingAddress {
            // Every property is non-null and has no default, so content that lacks any key fails
            // to decode.
            return json.decodeFromString(BookingAddress.serializer(), content)
        }
    }
}
