package com.zalmeto.epswidgetlibrary

import android.view.View

/**
 * Create [PressAnimation] with [view] as a target, configure it as needed in [block] function and return.
 */
fun pressAnimation(view: View, block: PressAnimation.() -> Unit): PressAnimation =
    PressAnimation(view).apply {
        // block runs with the new animation as receiver, so its settings apply before it is
        // returned.
        block.invoke(this)
    }

inline fun View.pressAnimation(
    scale: Float,
    duration: Int,
    listener: AnimationEndListener
): PressAnimation =
    PressAnimation(this).scale(scale).duration(duration).onFinishListener(listener)
