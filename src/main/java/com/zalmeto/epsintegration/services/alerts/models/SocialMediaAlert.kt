/*
 * Models a social media alert with per-network counts, overall totals, a date range and individual
 * records, and provides a nested Deserializer that builds it from a JSON response body using the
 * shared json configuration.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and a
 * missing key decodes as null.
 */
@Serializable
class SocialMediaAlert(
    override val alertId: String? = null,
    override val alertCategory: String? = null,
    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,
    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,

    val instagramAlertCount: Int? = null,
    val facebookAlertCount: Int? = null,
    val twitterAlertCount: Int? = null,
    val linkedInAlertCount: Int? = null,

    val totalAlerts: Int? = null,
    val oldestAlertDate: String? = null,
    val mostRecentAlertDate: String? = null,

    val records: List<SocialMediaAlertRecord>? = null,
    val type: String? = null,
) : Alert() {

    class Deserializer : EPSResponseDeserializable<SocialMediaAlert> {
        /**
         * Malformed JSON or a mistyped value makes decodeFromString throw rather than return a
         * partial alert.
         */
        override fun deserialize(content: String): SocialMediaAlert =
            json.decodeFromString(SocialMediaAlert.serializer(), content)
    }
}
