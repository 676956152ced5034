package com.vellania.imc.api.dto

import android.graphics.Color

data class Page(
    val backgroundColor: String,
    val backgroundGradient: String,
    val brandLogo: String,
    val carousel: List<Carousel>,
    val ctas: List<Cta>,
    val footer: Footer,
    val name: String,
    val title: String
) {
    // Parses the comma-separated hex colours of backgroundGradient; null if any of them fails
    fun convertGradientToIntArray(): IntArray? {
        // Each entry gets "#" prepended, e.g. "FF0000,0000FF" gives two colours. Entries are not
        // trimmed, so a space after a comma makes the result null.
        return try {
            this.backgroundGradient
                .split(",")
                .map { Color.parseColor("#$it") }
                .toIntArray()
        } catch (e: Exception) {
            null
        }
    }
}
