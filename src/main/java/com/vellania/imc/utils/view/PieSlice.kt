/*
 * Holds one pie slice: its label, a value that grows when the same label is added again, and its
 * fill paint.
 */
package com.vellania.imc.utils.view

import android.graphics.Paint
import android.graphics.PointF

/**
 * PieChart sets startAngle and sweepAngle in degrees from this value's share of the total,
 * starting at 135.
 */
data class PieSlice(val indicatorText: String,
                             var value : Double,
                             var startAngle : Float,
                             var sweepAngle : Float,
                             var indicatorCirclePosition: PointF,
                             val paint: Paint
                              )
