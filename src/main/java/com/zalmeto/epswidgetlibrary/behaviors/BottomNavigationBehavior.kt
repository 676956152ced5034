/*
 * When snapping is enabled, settles a bottom bar fully shown or fully hidden after vertical nested
 * scrolling stops. Accepting a vertical scroll records its type and cancels any running snap, and
 * stopping animates translationY to 0 or the bar's height with one reused animator.
 */
package com.zalmeto.epswidgetlibrary.behaviors

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

private const val SNAP_ANIM_DURATION: Long = 150

class BottomNavigationBehavior<T : View>(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<T>(context, attrs) {

    private var offsetAnimator: ValueAnimator? = null
    var isSnappingEnabled = false

    /**
     * Type of the last accepted scroll start; a stop snaps only if that start was touch or the
     * stop is non-touch.
     */
    private var lastStartedType = 0

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: T,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ) = if (axes != ViewCompat.SCROLL_AXIS_VERTICAL) false else {
        lastStartedType = type
        offsetAnimator?.cancel()
        true
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: T, target: View, type: Int
    ) {
        if (!isSnappingEnabled) return
        if (lastStartedType == ViewCompat.TYPE_TOUCH || type == ViewCompat.TYPE_NON_TOUCH) {
            // Hides once half or more is off-screen: a 100 px bar at translationY 50 hides, at 49
            // it shows.
            if (child.translationY >= child.height * 0.5f) animateBarVisibility(
                child,
                false
            )
            else animateBarVisibility(child, true)
        }
    }

    private fun animateBarVisibility(child: View, isVisible: Boolean) {
        // Built once and bound to the first child passed; later calls only cancel and retarget it.
        if (offsetAnimator == null) {
            offsetAnimator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                duration = SNAP_ANIM_DURATION
                addUpdateListener { animation ->
                    child.translationY = animation.animatedValue as Float
                }
            }
        } else {
            offsetAnimator?.cancel()
        }
        val targetTranslation =
            if (isVisible) 0f
            else child.height.toFloat()
        // Starts from the current translation, so the snap continues from wherever scrolling left
        // the bar.
        offsetAnimator?.setFloatValues(child.translationY, targetTranslation)
        offsetAnimator?.start()
    }
}
