/*
 * Models a change-of-address alert: the common Alert fields plus optional partner, type, count and
 * record data. The nested Deserializer turns a raw response string into an instance using the
 * shared json configuration.
 */
package com.zalmeto.epsintegration.services.alerts.models

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable

@Serializable
class ChangeOfAddressAlert(
  override val alertId: String?,
  override val alertCategory: String?,
  override val isRead: Boolean?,
  override val isArchived: Boolean?,
  override val date: String?,
  override val serviceNameDisplayLabel: String?,
  override val subscriberNumber: String?,
  val partnerNumber: String? = null,
  val typeLabel: String? = null,
  val type: String? = null,
  val totalAlerts: Int? = null,
  val records: List<ChangeOfAddressRecord>? = null,
) : Alert() {
  class Deserializer : EPSResponseDeserializable<ChangeOfAddressAlert> {
      override fun deserialize(content: String): ChangeOfAddressAlert {
          // serializer() resolves to ChangeOfAddressAlert's companion serializer; malformed
          // content makes decodeFromString throw instead of returning an instance.
          return json.decodeFromString(serializer(), content)
      }
  }
}
