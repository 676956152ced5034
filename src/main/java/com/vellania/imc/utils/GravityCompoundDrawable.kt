/*
 * Wraps another Drawable, reports its intrinsic size, and draws it shifted 5 px right and moved
 * vertically by an amount based on the canvas height.
 */
package com.vellania.imc.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

/**
 * Compound drawable with 'fixed' width an height property.
 */
class GravityCompoundDrawable
constructor(private val mDrawable: Drawable) : Drawable() {
    override fun getIntrinsicWidth(): Int {
        return mDrawable.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return mDrawable.intrinsicHeight
    }

    override fun draw(canvas: (Canvas)) {
        // Shift the wrapped drawable upwards relative to the canvas height
        val d = canvas.height / 4.5
        val i = mDrawable.intrinsicHeight / 2 
        canvas.save()
        // The vertical offset is intrinsicHeight/2 (integer division) minus canvas.height/4.5. A
        // canvas of 180 and a drawable of 20 give 10 - 40 = -30, which is 30 px up. save/restore
        // keeps the shift off later drawing.
        canvas.translate(5.0f, (-d + i).toFloat())
        mDrawable.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        TODO("Not yet implemented")
    }

    override fun getOpacity(): Int {
        TODO("Not yet implemented")
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        TODO("Not yet implemented")
    }
}
