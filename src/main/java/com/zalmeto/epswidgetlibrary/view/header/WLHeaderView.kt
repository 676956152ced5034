/*
 * Shows a greeting line with a progress bar in a header widget. The init block inflates
 * widget_header_view into this view, and the root, text and bar are looked up by id with bind.
 * updateData shows the message in bold and then ends the loading state. startLoadingAnimation and
 * stopLoadingAnimation only change the progress bar's visibility, with hideSubviews as a helper.
 */
package com.zalmeto.epswidgetlibrary.view.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

class WLHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLHeaderModel>(
    context,
    attrs,
    defStyle
) {
    // Hands the inflated ConstraintLayout to WLWidget as this widget's root.
    override fun getWidgetRoot(): ViewGroup = root

    override fun applyGlobalTheme() {
        // The greeting is set to white whatever the data is.
        greetingText.setTextColor(Color.WHITE)
    }

    private val root: ConstraintLayout by bind(R.id.root)
    private val greetingText: TextView by bind(R.id.greeting_text)
    private val progressBar: ProgressBar by bind(R.id.progress_bar)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_header_view, this, true)
    }

    override fun updateData(dataModel: WLHeaderModel) {
        greetingText.text = dataModel.message
        greetingText.typeface = FontsettingsTypeface.boldTypeFace(context)
        // Ending the loading state here means a caller that calls startLoadingAnimation needs no
        // separate stop call once data arrives.
        stopLoadingAnimation()
    }

    override fun startLoadingAnimation() {
        hideSubviews(true)
        progressBar.visibility = VISIBLE
        progressBar.animate()
    }

    override fun stopLoadingAnimation() {
        hideSubviews(false)
        // The safe call skips the cancel when no Animation is attached to the bar.
        progressBar.animation?.cancel()
        progressBar.visibility = GONE
    }

    // Only switches the bar between VISIBLE and INVISIBLE; a GONE bar stays GONE either way.
    private fun hideSubviews(hidden: Boolean) {
        if (hidden) {
            if (progressBar.visibility == VISIBLE) {
                progressBar.visibility = INVISIBLE
            }
        } else {
            if (progressBar.visibility == INVISIBLE) {
                progressBar.visibility = VISIBLE
            }
        }
    }
}
