package com.vellania.imc.utils.view

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import java.util.HashMap
import java.util.Random

/*
Title: PieData
Description: the data source for the pie chart
 */
class PieData {
    /**
     * Sum of every value passed to add, including values merged into an existing slice.
     */
    var totalValue: Double = 0.0
    val pieSlices: HashMap<String, PieSlice> = HashMap()

    /**
     * Add a pie slice to the data source
     * @param value the value of this slice
     */
    fun add(text: String, value: Double, color: String? = null) {
        // Slices are keyed by text, so a repeated text adds to the existing slice and keeps its
        // first colour. A colour passed later is ignored.
        if (pieSlices.containsKey(text))
        {
            pieSlices[text]?.let { it.value = it.value + value }
        }
        else
        {
            if (color != null)
                // The angles and position are placeholders; PieChart fills in the angles when the
                // data is set.
                pieSlices[text] = PieSlice(text, value, 0F, 0F, PointF(), createPaint(color))
            else {
                pieSlices[text] = PieSlice(text, value, 0F, 0F, PointF(), createPaint())
            }
        }
        totalValue += value
    }

    /**
     * Create the paint used to draw a pie slice.
     * @param color the colour to parse, or null for a random colour
     */
    private fun createPaint(color: String? = null): Paint {
        val paint = Paint()
        if (color != null)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            paint.color = Color.parseColor(color)
        else
        {
            // Generate the colour.
            val rand = Random()
            // A new random colour is picked per slice, so colours differ from run to run.
            paint.color = Color.argb(255, rand.nextInt(255), rand.nextInt(255), rand.nextInt(255))
        }
        paint.isAntiAlias = true
        return paint
    }
}
