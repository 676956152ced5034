package com.vellania.imc.fragments.profile

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws the spanned characters followed by a dash, so "1234" with the span on "4" shows "1234-"
 * while the text itself keeps only digits.
 */
class DashSpan : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text ?: "", start, end) + paint.measureText(DASH)).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText((text ?: "").subSequence(start, end).toString() + DASH, x, y.toFloat(), paint)
    }

    private companion object {
        const val DASH = "-"
    }
}
