/*
 * Draws a filled circle in the leading margin at the start of the text it spans, and can add extra
 * space below lines. getLeadingMargin reserves the circle's diameter plus a gap, so text starts
 * after the bullet. drawLeadingMargin paints the circle centered on the line's vertical midpoint.
 * chooseHeight adds `height` pixels to the font metrics. The paint is configured once in init and
 * shared by every draw.
 */
package com.vellania.imc.activities.profile

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan

/*
 * This class is responsible for customizing the Bullet List
 * This class allows you to change the positioning of the bullet and bullet colour
 *
 */

class CustomBulletSpan(
    private val bulletRadius: Int = STANDARD_BULLET_RADIUS,
    private val gapWidth: Int = STANDARD_GAP_WIDTH,
    private val circleColor: Int = STANDARD_COLOR,
    private val height: Int = 0
) : LeadingMarginSpan, LineHeightSpan {
    /**
     * Configured once in init with the requested color, fill style and anti-aliasing.
     */
    private val circlePaint = Paint()

    private companion object {
        @Deprecated("Is not STANDARD anymore. Choose your own size and call constructor")
        const val STANDARD_BULLET_RADIUS = 2
        @Deprecated("Is not STANDARD anymore. Choose your own size and call constructor")
        const val STANDARD_GAP_WIDTH = 8
        @Deprecated("Is not STANDARD anymore. Choose your own size and call constructor")
        const val STANDARD_COLOR = Color.DKGRAY
    }

    /**
     * The same indent applies to every line of the span, so wrapped lines align with the first;
     * for example, radius 3 and gap 12 give 18 px.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    init {
        circlePaint.color = circleColor
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only the line where this span starts gets a circle; continuation lines are indented but
        // blank. The text must be a Spanned for the cast.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The center sits one radius in from the margin edge; for right-to-left text dir is
            // -1, so it moves left of x instead.
            val xPosition = (x + dir * bulletRadius).toFloat()
            // The vertical midpoint of the line, e.g. top 40 and bottom 70 give 55.
            val yPosition = (top + bottom) / 2f
            canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), circlePaint)
        }
    }

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        // Extra height is added to both bottom and descent, so the space appears below the
        // baseline; a height of 0 leaves the metrics unchanged.
        fm?.let { it.bottom += height }
        fm?.let { it.descent += height }
    }
}
