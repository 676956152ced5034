/*
 * A ViewPager that ignores touch while disableSwipe is true, which is the default, because both
 * touch hooks then report the event as unhandled. Setting the flag to false restores normal
 * swiping.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class UnswipableViewPager : ViewPager {

    var disableSwipe = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Short-circuit evaluation means the superclass never sees the event while swiping is
        // disabled, so no drag is tracked.
        return !disableSwipe && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !disableSwipe && super.onInterceptTouchEvent(ev)
    }
}
