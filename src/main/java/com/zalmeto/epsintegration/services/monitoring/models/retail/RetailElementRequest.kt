/*
 * Subscriber-number request with an optional id and an optional RetailDetail value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.retail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class RetailElementRequest(
  val id: Int? = null,
  val subscriberNumber: String,
  val value: RetailDetail? = null
) {
  /**
   * Default Json omits properties equal to their defaults, so a null id or value is left out of
   * the body.
   */
  fun body() = Json.encodeToString(serializer(), this)
}
