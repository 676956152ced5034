package com.zalmeto.epswidgetlibrary

/**
 * An AnimationEndListener can be used to respond to animation end events.
 */
fun interface AnimationEndListener {
    /**
     * Callback method that is invoked when animation ends.
     */
    fun onAnimationEnd()
}
