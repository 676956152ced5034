/*
 * Wraps one phone's type and number in an outer object and serializes it to JSON with capitalized
 * inner keys.
 */
package com.zalmeto.internal.services.user.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Phone(val phone: PhoneDetail) {
    @Serializable
    data class PhoneDetail(
        @SerialName("Type")
        val type: String,
        @SerialName("Number")
        val phoneNumber: String
        )

    fun body(): String {
        /**
         * The output nests the detail under the key "phone", giving
         * {"phone":{"Type":…,"Number":…}}.
         */
        return Json.encodeToString(serializer(), this)
    }
}
