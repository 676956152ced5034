package com.vellania.imc.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose touch paging can be limited to one direction: [SwipeDirection.left] allows only
 * swipes towards the page on the left (the previous one), [SwipeDirection.right] only towards the
 * page on the right (the next one). setCurrentItem is never limited.
 */
class CustomViewPager : ViewPager {

    enum class SwipeDirection { all, left, right, none }

    private var initialXValue = 0f
    private var direction: SwipeDirection = SwipeDirection.all

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        this.direction = direction
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev)
    }

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        when (direction) {
            SwipeDirection.all -> return true
            SwipeDirection.none -> return false
            else -> Unit
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            initialXValue = event.x
            return true
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            val diffX = event.x - initialXValue
            // A finger moving right brings in the page on the left, and the other way round.
            if (diffX > 0 && direction == SwipeDirection.right) return false
            if (diffX < 0 && direction == SwipeDirection.left) return false
        }
        return true
    }
}
