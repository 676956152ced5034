/*
 * Decodes a Creditor from JSON, returning an all-null Creditor for any object that has an "error"
 * key and otherwise delegating to the generated serializer; encoding always uses that generated
 * serializer.
 */
package com.zalmeto.epsintegration.services.credit.models.reports.account

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

object CreditorSerializer : KSerializer<Creditor> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Creditor") {
        element("phone", PrimitiveSerialDescriptor("phone", PrimitiveKind.STRING))
        element("name", PrimitiveSerialDescriptor("name", PrimitiveKind.STRING))
        element("address", PrimitiveSerialDescriptor("address", PrimitiveKind.STRING))
        element("city", PrimitiveSerialDescriptor("city", PrimitiveKind.STRING))
        element("state", PrimitiveSerialDescriptor("state", PrimitiveKind.STRING))
        element("zipcode", PrimitiveSerialDescriptor("zipcode", PrimitiveKind.STRING))
    }

    override fun deserialize(decoder: Decoder): Creditor {
        // A JSON decoder is required because the error check reads the raw element tree; other
        // formats fail with IllegalArgumentException.
        require(decoder is JsonDecoder)
        val jsonElement = decoder.decodeJsonElement()

        // An error payload yields an empty creditor
        if (jsonElement is JsonObject && jsonElement.containsKey("error")) {
            return Creditor()
        }

        // For example, {"name":"X","city":"Y"} gives Creditor(name="X", city="Y") with the other
        // four fields null.
        return decoder.json.decodeFromJsonElement(Creditor.serializer(), jsonElement)
    }

    override fun serialize(encoder: Encoder, value: Creditor) {
        // An empty Creditor made from an error payload is written as an ordinary object, not an
        // error.
        encoder.encodeSerializableValue(Creditor.serializer(), value)
    }
}
