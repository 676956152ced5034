package com.vellania.imc.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/*
Title: PieChart
Description: A basic pie chart view
 */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var data :PieData? = null
    // Manipulation bounds.
    private val pieBounds = RectF()

    /**
     * Slice angles are computed only here, so slices added to the same PieData afterwards get no
     * angles until setData is called again.
     */
    fun setData(data :PieData) {
        this.data = data
        this.setPieSliceDimensions()
        invalidate()
    }

    /**
     * Assigns the values required by the slices to be drawn correctly
     */
    private fun setPieSliceDimensions() {
        // Canvas angles run clockwise from 3 o'clock, so 135 puts the first slice's start at the
        // lower left.
        var currentAngle = 135F

        // HashMap iteration order decides slice order, not the order values were added.
        data?.pieSlices?.forEach {
            it.value.startAngle = currentAngle
            // Set sweep angle value by the percentage of values to total.
            it.value.sweepAngle = (it.value.value / data?.totalValue!! * 360F).toFloat()
            // Sweeps add up to 360, so the last slice ends back at the starting angle.
            currentAngle += it.value.sweepAngle
        }
    }

    /**
     * Initializes the sizes required to draw the pie slices calculated from the current view width and height.
     */
    private fun setPieCircleBounds(
        top: Float = 0F,
        bottom: Float = height.toFloat(),
        left: Float = (width / 2).toFloat() - (height/2) ,
        right: Float = (width / 2).toFloat() + (height/2)
    ) {
        // The defaults give a square of side height, centred horizontally and
        // touching the top. A width of 600 and height of 200 gives left 200 and right 400. The
        // size comes from the measured height, not layoutParams.height.
        pieBounds.top = top
        pieBounds.bottom = bottom
        pieBounds.left = left
        pieBounds.right = right
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Until the first size change pieBounds is empty, so onDraw paints nothing visible.
        setPieCircleBounds()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Draw the pie chart live
        data?.pieSlices?.forEach {
            // useCenter true closes each arc to the centre, drawing wedges instead of open arcs.
            canvas?.drawArc(
                pieBounds,
                it. value.startAngle,
                it.value.sweepAngle,
                true,
                it.value.paint
            )
        }
    }
}
