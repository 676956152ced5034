// Plain stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout), which Maven
// does not serve. Written small: the last child (the surface) is dragged to the left to reveal the
// first child (the bottom view) behind it; the swipe listeners hear of each step.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * This stub handles only one drag, the last child sliding left by the first child's width. The
 * library's SwipeLayout also offers other drag edges and show modes chosen through attributes, and
 * this stub reads none of them.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onStartOpen(layout: SwipeLayout)
        fun onOpen(layout: SwipeLayout)
        fun onStartClose(layout: SwipeLayout)
        fun onClose(layout: SwipeLayout)
        fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int)
        fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float)
    }

    enum class Status { Middle, Open, Close }

    private val swipeListeners = mutableListOf<SwipeListener>()
    private var lastStatus = Status.Close

    private val surfaceView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val bottomView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val dragDistance: Int get() = bottomView?.width ?: 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child === surfaceView

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(paddingLeft - dragDistance, paddingLeft)

        override fun getViewHorizontalDragRange(child: View): Int = dragDistance

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dispatchSwipeEvent(left - paddingLeft, top - paddingTop, dx)
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            swipeListeners.forEach { it.onHandRelease(this@SwipeLayout, xvel, yvel) }
            val opened = paddingLeft - releasedChild.left
            if (xvel < 0 || (xvel == 0f && opened > dragDistance / 2)) open() else close()
        }
    })

    fun addSwipeListener(listener: SwipeListener) {
        swipeListeners.add(listener)
    }

    fun removeSwipeListener(listener: SwipeListener) {
        swipeListeners.remove(listener)
    }

    fun getOpenStatus(): Status {
        val surface = surfaceView ?: return Status.Close
        return when (surface.left) {
            paddingLeft -> Status.Close
            paddingLeft - dragDistance -> Status.Open
            else -> Status.Middle
        }
    }

    fun open() {
        val surface = surfaceView ?: return
        if (dragHelper.smoothSlideViewTo(surface, paddingLeft - dragDistance, paddingTop)) invalidate()
    }

    fun close() {
        val surface = surfaceView ?: return
        if (dragHelper.smoothSlideViewTo(surface, paddingLeft, paddingTop)) invalidate()
    }

    private fun dispatchSwipeEvent(leftOffset: Int, topOffset: Int, dx: Int) {
        val status = getOpenStatus()
        if (status == Status.Middle && lastStatus != Status.Middle) {
            swipeListeners.forEach { if (dx < 0) it.onStartOpen(this) else it.onStartClose(this) }
        }
        swipeListeners.forEach { it.onUpdate(this, leftOffset, topOffset) }
        if (status != lastStatus) {
            when (status) {
                Status.Open -> swipeListeners.forEach { it.onOpen(this) }
                Status.Close -> swipeListeners.forEach { it.onClose(this) }
                Status.Middle -> Unit
            }
        }
        lastStatus = status
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
