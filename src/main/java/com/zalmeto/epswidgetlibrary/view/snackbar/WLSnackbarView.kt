/*
 * Inflates the snackbar layout into this FrameLayout and, as the snackbar's ContentViewCallback,
 * fades the icon, text and action button together with the delay and duration it is given.
 */
package com.zalmeto.epswidgetlibrary.view.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.zalmeto.epswidgetlibrary.databinding.WidgetSnackbarViewBinding

/**
 * Content of [WLSnackbar]: holds the card with icon, text and action button, and fades them in and
 * out as the bar shows and hides.
 */
class WLSnackbarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ContentViewCallback {

    /**
     * Passing this as the parent attaches the inflated views directly to this layout.
     */
    private val binding = WidgetSnackbarViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Lets children draw over the padding area instead of being clipped at it.
        clipToPadding = false
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        listOf(binding.imgvWLSnackbarIcon, binding.txtvWLSnackbarText, binding.btnWLSnackbarAction).forEach {
            // Reset to the start value first, so a view left mid-fade still runs the full fade;
            // delay and duration arrive as Int milliseconds.
            it.alpha = 0f
            it.animate().alpha(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        listOf(binding.imgvWLSnackbarIcon, binding.txtvWLSnackbarText, binding.btnWLSnackbarAction).forEach {
            it.alpha = 1f
            it.animate().alpha(0f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }
    }
}
