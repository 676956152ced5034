package com.vellania.imc.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listeners that react to a tap on one of a TextView's compound drawables.
 */
interface DrawableClickListener {

    /**
     * Calls [onDrawableClick] when a touch ends on the right (end) compound drawable of [view];
     * other touches are left to the view.
     */
    abstract class RightDrawableClickListener(private val view: TextView) : View.OnTouchListener {

        abstract fun onDrawableClick(): Boolean

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) {
                return false
            }
            val drawable = view.compoundDrawables[DRAWABLE_RIGHT] ?: return false
            val drawableStart = view.width - view.paddingRight - drawable.bounds.width()
            return if (event.x >= drawableStart) onDrawableClick() else false
        }

        private companion object {
            const val DRAWABLE_RIGHT = 2
        }
    }
}
