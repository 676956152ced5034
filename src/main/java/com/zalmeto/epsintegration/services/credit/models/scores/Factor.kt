/*
 * Converts credit score factors between Kotlin objects and JSON whose scalar fields are all text:
 * the sequence number is a numeric string, and the positive flag is "True" or "False". The
 * companion object is the class's own serializer, so both directions address fields by descriptor
 * indices 0–5, which must stay aligned with the encode calls and the decode branches.
 * ListDeserializer applies the same serializer to a whole JSON array through the shared json
 * instance.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = Factor.Companion::class)
data class Factor(
  val sequence: Int? = null,
  val code: String? = null,
  val value: String? = null,
  val isPositive: Boolean? = null,
  val positiveReasonCodes: List<ReasonCode>? = null,
  val negativeReasonCodes: List<ReasonCode>? = null
) {
  companion object : KSerializer<Factor> {
    /**
     * Element names are the JSON keys. Each index is reused by number in serialize and
     * deserialize, so reordering or inserting an element means renumbering both.
     */
    override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("Factor") {
        element<String>("sequence")
        element<String>("code")
        element<String>("value")
        element<String>("is_positive")
        element("positive_reason_codes", ReasonCode.serializer().descriptor)
        element("negative_reason_codes", ReasonCode.serializer().descriptor)
      }

    /**
     * A field is written when it is non-null, or when the format asks for defaults, in which case
     * a null is written explicitly. For example, under default settings Factor(sequence = 7,
     * isPositive = false) yields sequence "7" and is_positive "False", with the other keys
     * omitted.
     */
    override fun serialize(encoder: Encoder, value: Factor) = with(encoder) {
      val composite = beginStructure(descriptor)
      if (composite.shouldEncodeElementDefault(descriptor, 0) || value.sequence != null)
        composite.encodeNullableSerializableElement(
          descriptor, 0, String.serializer(), value.sequence?.toString())

      if (composite.shouldEncodeElementDefault(descriptor, 1) || value.code != null)
        composite.encodeNullableSerializableElement(
          descriptor, 1, String.serializer(), value.code)

      if (composite.shouldEncodeElementDefault(descriptor, 2) || value.value != null)
        composite.encodeNullableSerializableElement(
          descriptor, 2, String.serializer(), value.value)

      // The flag is written as capitalized text because deserialize compares against exactly
      // "True".
      if (composite.shouldEncodeElementDefault(descriptor, 3) || value.isPositive != null)
        composite.encodeNullableSerializableElement(
          descriptor, 3, String.serializer(), value.isPositive?.let { if (it) "True" else "False" })

      val positiveCodeSerializer = ReasonCode.serializer()
      if (composite.shouldEncodeElementDefault(descriptor, 4) || value.positiveReasonCodes != null)
        composite.encodeNullableSerializableElement(
          descriptor, 4, ListSerializer(positiveCodeSerializer), value.positiveReasonCodes)

      val negativeCodeSerializer = ReasonCode.serializer()
      if (composite.shouldEncodeElementDefault(descriptor, 5) || value.negativeReasonCodes != null)
        composite.encodeNullableSerializableElement(
          descriptor, 5, ListSerializer(negativeCodeSerializer), value.negativeReasonCodes)

      composite.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the input gives until DECODE_DONE, and keys never seen
     * leave their field null. A present but non-numeric sequence makes toInt throw
     * NumberFormatException. Any index other than 0–5 throws SerializationException.
     */
    override fun deserialize(decoder: Decoder) = with(decoder) {
      val composite = beginStructure(descriptor)
      var sequence: Int? = null
      var code: String? = null
      var value: String? = null
      // Stays null only when is_positive is absent. An explicit JSON null still compares unequal
      // to "True" and yields false.
      var isPositive: Boolean? = null

      var positiveReasonCodes: List<ReasonCode>? = null
      var negativeReasonCodes: List<ReasonCode>? = null

      loop@ while (true) {
        when (val index = composite.decodeElementIndex(descriptor)) {
          DECODE_DONE -> break@loop
          // The sequence arrives as a string and is only set when present.
          0 -> composite.decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
            ?.let { sequence = it.toInt() }
          1 -> code =
            composite.decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
          2 -> value =
            composite.decodeNullableSerializableElement(descriptor, index, String.serializer().nullable)
          // The flag arrives as the string "True"; anything else counts as false.
          3 -> isPositive =
            composite.decodeNullableSerializableElement(
              descriptor, index, String.serializer().nullable) == "True"
          4 -> positiveReasonCodes =
            composite.decodeNullableSerializableElement(
              descriptor, index, ListSerializer(ReasonCode.serializer()).nullable)
          5 -> negativeReasonCodes =
            composite.decodeNullableSerializableElement(
              descriptor, index, ListSerializer(ReasonCode.serializer()).nullable)
          else -> throw SerializationException("Invalid index")
        }
      }

      // Called only after the loop ends, so the decoder closes the object before the Factor is
      // built.
      composite.endStructure(descriptor)
      Factor(sequence, code, value, isPositive, positiveReasonCodes, negativeReasonCodes)
    }
  }

  /**
   * Parses a response body that must be a JSON array of factors. Unlike FactorsListSerializer, it
   * does not accept a lone object.
   */
  class ListDeserializer : EPSResponseDeserializable<List<Factor>> {
    override fun deserialize(content: String): List<Factor> {
      return json.decodeFromString(ListSerializer(Factor.Companion), content)
    }
  }
}
