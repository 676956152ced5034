/*
 * Lets a factors field accept either a JSON array or a single factor object. The input is
 * normalized to an array before Factor's list serializer decodes it.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

object FactorsListSerializer: JsonTransformingSerializer<List<Factor>>(ListSerializer(Factor.serializer())) {
  // A single factor object is wrapped into a one-element array.
  override fun transformDeserialize(element: JsonElement): JsonElement {
    return if (element !is JsonArray) JsonArray(listOf(element)) else element
  }
}
