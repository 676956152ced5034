package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.reports.account.Creditor
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Only the JSON tree is rewritten here. Each element is still decoded by Creditor.serializer(),
 * and encoding always writes a plain array.
 */
object CreditorListSerializer :
    JsonTransformingSerializer<List<Creditor>>(ListSerializer(Creditor.serializer())) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // If the incoming JSON element is not an array, wrap it in an array
        // This is to handle the case where a single Creditor object is returned instead of an array
        // of Creditor objects
        return if (element !is JsonArray) {
            // A lone object becomes a one-element list.
            JsonArray(listOf(element))
        } else {
            element
        }
    }
}
