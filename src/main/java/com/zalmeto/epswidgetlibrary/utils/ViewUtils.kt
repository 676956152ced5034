package com.zalmeto.epswidgetlibrary.utils

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.drawable.DrawableCompat

/**
 * @internal
 * Lazy var to find a View by id
 */
internal fun <T : View> View.bind(@IdRes res: Int): Lazy<T> {
    // The lazy is not synchronized, so read it from the UI thread only.
    @Suppress("UNCHECKED_CAST")
    return lazy(LazyThreadSafetyMode.NONE) { findViewById(res) }
}

/**
 * @internal
 * Lazy var to find a View by id inside [view]; T may be nullable for views a layout may lack
 */
@JvmName("bindIn")
internal fun <T : View?> bind(view: View, @IdRes res: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { view.findViewById<View>(res) as T }

/**
 * @internal
 * Applies a tint to an ImageView
 */
internal fun ImageView.srcTint(color: Int) {
    // Assumes a drawable is already set. Wrapping lets the tint work on older APIs.
    val wrappedDrawable = DrawableCompat.wrap(this.drawable)
    DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP)
    DrawableCompat.setTint(wrappedDrawable, color)
    this.setImageDrawable(wrappedDrawable)
    this.invalidate()
}

/**
 * A CoordinatorLayout wins, then the content FrameLayout. Otherwise this returns the outermost
 * FrameLayout seen, or null.
 */
internal fun View?.findSuitableParent(): ViewGroup? {
    var view = this
    var fallback: ViewGroup? = null
    do {
        if (view is CoordinatorLayout) {
            // We've found a CoordinatorLayout, use it
            return view
        } else if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                // If we've hit the decor content view, then we didn't find a CoL in the
                // hierarchy, so use it.
                return view
            } else {
                // It's not the content view but we'll use it as our fallback
                fallback = view
            }
        }

        if (view != null) {
            // Else, we will loop and crawl up the view hierarchy and try to find a parent
            val parent = view.parent
            // The root's parent is a ViewParent but not a View, which ends the walk.
            view = if (parent is View) parent else null
        }
    } while (view != null)

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback
}
