/*
 * Holds a booking name record read from JSON; the nested Deserializer lets the networking layer
 * decode raw response text through the shared json instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a non-null String without a default, so a missing key fails decoding.
 */
@Serializable
data class BookingName(
    @SerialName(value = "first_name")
    var firstName: String,
    @SerialName(value = "middle_name")
    var middleName: String,
    @SerialName(value = "last_name")
    var lastName: String,
    var generation: String,
    var dob: String,
    var frequency: String,
    @SerialName(value = "min_date")
    var minDate: String,
    @SerialName(value = "max_date")
    var maxDate: String,
    var reason: String
) {
    class Deserializer : EPSResponseDeserializable<BookingName> {
        /**
         * Despite the nullable return type, decodeFromString returns a value or throws, never
         * null.
         */
        override fun deserialize(content: String): BookingName? =
            json.decodeFromString(
                BookingName.serializer(),
                content
            )
    }
}
