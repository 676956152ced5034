/*
 * Models one SSN trace alert decoded from JSON: its trace records, alert counts and oldest and
 * newest alert dates, plus the fields it overrides from Alert. The nested Deserializer turns a
 * response body into an instance using the shared json configuration.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null
 * instead of failing decoding.
 */
@Serializable
class SSNTraceAlert(
    val records: List<SSNTraceRecord>? = null,
    val partnerNumber: String? = null,
    val typeLabel: String? = null,
    val totalAlerts: Int? = null,
    val aliasAlertCount: Int? = null,
    val addressAlertCount: Int? = null,
    val oldestAlertDate: String? = null,
    val mostRecentAlertDate: String? = null,
    override val alertId: String? = null,
    override val alertCategory: String? = null,
    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,
    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,
) : Alert() {
	class Deserializer : EPSResponseDeserializable<SSNTraceAlert> {
		override fun deserialize(content: String): SSNTraceAlert {
			// serializer() resolves to the plugin-generated serializer on SSNTraceAlert's
			// companion; malformed content makes decodeFromString throw.
			return json.decodeFromString(serializer(), content)
		}
	}
	/**
	 * The empty companion is where the serialization plugin places serializer().
	 */
	companion object;
}
