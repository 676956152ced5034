package com.zalmeto.epsintegration.services.credit.models.scores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Have defined a list of values to identify the RATING score computed by the API, it can be consumed by implementors
 * for their own logic
 */
@Serializable(with = CreditScoreRating.Companion::class)
enum class CreditScoreRating(val value: String) {
    VERY_POOR("Very Poor"),
    POOR("Poor"),
    FAIR("Fair"),
    GOOD("Good"),
    VERY_GOOD("Very Good"),
    EXCELLENT("Excellent"),
    EXCEPTIONAL("Exceptional");

    companion object: KSerializer<CreditScoreRating> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("CreditScoreRatingSerializer", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): CreditScoreRating {
            val rating = decoder.decodeString()
            // Display text maps to a constant name, e.g. "Very Good" becomes "VERY_GOOD"; text
            // matching no constant makes valueOf throw IllegalArgumentException.
            return valueOf(rating.toUpperCase().replace(" ", "_"))
        }

        override fun serialize(encoder: Encoder, obj: CreditScoreRating) {
            // Writes the display text, so deserialize reads back the same constant.
            encoder.encodeString(obj.value)
        }
    }
}
