/*
 * Routes taps on URL links in a TextView to a listener before LinkMovementMethod's default
 * handling. On ACTION_UP the touch point is mapped to a character offset, and the first URLSpan
 * covering that offset is offered to the listener. A true result consumes the event, while false,
 * or no link under the touch, falls through to the superclass.
 */
package com.vellania.imc.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class InternalLinkMovementMethod(private val mOnLinkClickedListener: OnLinkClickedListener) : LinkMovementMethod() {

    interface OnLinkClickedListener {
        fun onLinkClicked(url: String): Boolean
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Subtracting padding and adding scroll turns view-relative touch coordinates into
            // layout coordinates, so the offset stays correct in padded or scrolled text.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, URLSpan::class.java)
            if (link.isNotEmpty()) {
                if (!mOnLinkClickedListener.onLinkClicked(link[0].url)) {
                    return super.onTouchEvent(widget, buffer, event)
                } else {
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private var sInstance: InternalLinkMovementMethod? = null
    fun getInstance(): InternalLinkMovementMethod? {
        if (sInstance == null) sInstance =
            InternalLinkMovementMethod(mOnLinkClickedListener)
        return sInstance
    }
}
