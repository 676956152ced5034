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

/**
 * Runs [pressAnimation] on this view, so a widget can write `pressAnimation { ... }` or `this pressAnimation { ... }`.
 */
@JvmName("pressAnimationInfix")
infix fun View.pressAnimation(block: PressAnimation.() -> Unit): PressAnimation = pressAnimation(this, block)

/**
 * Press feedback for a [view]: it shrinks to [scale] and grows back over [duration] ms, then the finish
 * listener is called.
 */
class PressAnimation(private val view: View) {

    private var targetScale = 0.95f
    private var durationMs = 200
    private var finishListener: AnimationEndListener? = null

    fun scale(scale: Float): PressAnimation = apply { targetScale = scale }

    fun duration(duration: Int): PressAnimation = apply { durationMs = duration }

    fun onFinishListener(listener: AnimationEndListener): PressAnimation = apply { finishListener = listener }

    fun animate(): PressAnimation = apply {
        val half = (durationMs / 2).toLong()
        view.animate().scaleX(targetScale).scaleY(targetScale).setDuration(half).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(half).withEndAction {
                finishListener?.onAnimationEnd()
            }.start()
        }.start()
    }
}
