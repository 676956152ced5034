package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Same as CreditorListSerializer: a lone object in place of the array becomes a one-element list.
 */
object CustomAttributesListSerializer :
    JsonTransformingSerializer<List<CustomAttributes>>(ListSerializer(CustomAttributes.serializer())) {
    override fun transformDeserialize(element: JsonElement): JsonElement =
        if (element !is JsonArray) JsonArray(listOf(element)) else element
}
