/*
 * Holds one alert's metadata as a serializable record whose fields are all optional. The nested
 * deserializer turns a JSON array response into a list of these records.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The URL fields and isUnread are var, so callers can change them after decoding.
 */
@Serializable
data class AlertMetadata(
    val subscriberNumber : String? = null,
    val notificationType : String? = null,
    val notificationId : String? = null,
    val dateTime : String? = null,
    val serviceName : String? = null,
    var contentUrl : String? = null,
    val type : String? = null,
    var markAsReadUrl : String? = null,
    var deleteUrl : String? = null,
    val isDeletable : Boolean? = null,
    var isUnread : Boolean? = null,
    val title : String? = null,
    val alerts : List<String>? = null,
    val provider: String? = null,
    val readAlertIcon: String? = null,
    val unreadAlertIcon: String? = null,
    var mapContentUrl: String? = null,
) {
    /**
     * Joins only four fields with slashes, and a missing value prints as null: subscriber 1, type
     * info and no notification fields give 1/null/null/info.
     */
    override fun toString(): String {
        return "$subscriberNumber/$notificationType/$notificationId/$type"
    }

    /**
     * Returns the same text as toString.
     */
    fun toFullString(): String {
        //Replace this with more verbose output if needed
        return "$this"
    }

    class ListDeserializer : EPSResponseDeserializable<List<AlertMetadata>> {
        override fun deserialize(content: String): List<AlertMetadata> {
            // Builds a new Json per call. ignoreUnknownKeys lets extra server fields through, and
            // absent keys keep their null defaults. Malformed JSON or a root that is not an array
            // throws a serialization exception.
            return Json { ignoreUnknownKeys = true }.decodeFromString(ListSerializer(AlertMetadata.serializer()), content)
        }
    }
}
