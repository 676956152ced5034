/*
 * Converts Date values to and from strings for kotlinx.serialization. Encoding always uses the
 * whole-second pattern with a numeric zone offset, so milliseconds are dropped. Decoding tries two
 * patterns and then falls back to epoch milliseconds. Both formatters are shared and used only
 * inside synchronized(this), because SimpleDateFormat keeps mutable state.
 */
package com.zalmeto.networking.models

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {

    private val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    private val fractionalDf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSZ", Locale.US)

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, obj: Date) {
        encoder.encodeString(synchronized(this) { df.format(obj) })
    }

    // Tries the plain format, then the fractional-seconds format, then epoch milliseconds.
    override fun deserialize(decoder: Decoder): Date {
    val value = decoder.decodeString()

        return synchronized(this) { try {
        df.parse(value)
    } catch (e: ParseException) {
        try {
            // Fraction digits are cut or zero-padded to three, e.g. "10:00:00.1234567+0000"
            // becomes "10:00:00.123+0000" and ".5" becomes ".500".
            fractionalDf.parse(value.replace(Regex("\\.(\\d+)")) { "." + it.groupValues[1].take(3).padEnd(3, '0') })
        } catch (e2: ParseException) {
            // Text that fits neither pattern and is not a whole number throws
            // NumberFormatException here.
            Date(value.toLong())
        }
    } }
    }

}
