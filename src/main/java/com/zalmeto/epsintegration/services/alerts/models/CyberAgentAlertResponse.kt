/*
 * Models one cyber-agent alert as a serializable data class extending Alert, with per-category
 * alert counts and records. The nested Deserializer turns a JSON string into it using the shared
 * json instance.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload that lacks any key still decodes
 * and leaves that field null.
 */
@Serializable
data class CyberAgentAlertResponse(
  var type: String? = null,

  var records: List<CyberAgentRecord>? = null,

  override val alertId: String? = null,

  override val alertCategory: String? = null,

  override val isRead: Boolean? = null,

  override val isArchived: Boolean? = null,

  override val date: String? = null,

  override val serviceNameDisplayLabel: String? = null,

  override val subscriberNumber: String? = null,

  val socialSecurityNumberAlertCount: Int? = null,

  val phoneAlertCount: Int? = null,

  val emailAlertCount: Int? = null,

  val creditCardAlertCount: Int? = null,

  val driverLicenseAlertCount: Int? = null,

  val medicalAlertCount: Int? = null,

  val bankAlertCount: Int? = null,

  val passportAlertCount: Int? = null,

  val nationalAlertCount: Int? = null,

  val retailCardAlertCount: Int? = null,

  val ibanAlertCount: Int? = null,

  val totalAlerts: Int? = null,

  val oldestAlertDate: String? = null,

  val mostRecentAlertDate: String? = null

) : Alert() {

  class Deserializer : EPSResponseDeserializable<CyberAgentAlertResponse> {
    override fun deserialize(content: String): CyberAgentAlertResponse {
      // Decodes with the generated serializer; malformed JSON or a mismatched value type throws
      // from decodeFromString instead of returning null.
      return json.decodeFromString(CyberAgentAlertResponse.serializer(), content)
    }
  }
}
