package com.zalmeto.epswidgetlibrary.contract

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.view.header.WLHeaderView

/**
 * Base structure for the creation of widgets, for if in the future any change is made all widgets will reflect the changes.
 * These widges will have the minimum capabilites to generate the object structure, everything else
 * will be implemented in the class child specifications.
 */
abstract class WLWidget<T : WLDataModel>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Lazy, so the animator is inflated and targeted only on first start or stop, after the
     * subclass has finished constructing and getWidgetRoot can return its container.
     */
    private val loadingAnimator: Animator by lazy {
        AnimatorInflater.loadAnimator(
            context,
            R.anim.widget_animation
        ).apply {
            setTarget(getWidgetRoot())

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                // A cancelled animation stops part-way, so the root is set back to fully opaque.
                override fun onAnimationCancel(animation: Animator?) {
                    getWidgetRoot().alpha = 1F
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    /**
     * Method that will apply any configuration needed, and also update the data and current theme into the UI.
     * Header views only get the theme applied, their data is not updated here.
     */
    open fun configure(dataModel: T) {
        // Header views ignore dataModel; only the theme is applied.
        if (this is WLHeaderView) {
            applyGlobalTheme()
            stopLoadingAnimation()
        } else {
            applyGlobalTheme()
            updateData(dataModel)
            stopLoadingAnimation()
        }
    }

    /**
     * Updates the UI with the provided data, needed for add the concrete data information of each widget into the UI.
     */
    abstract fun updateData(dataModel: T)

    /**
     * Method that start the UI animation.
     */
    open fun startLoadingAnimation() {
        // Only VISIBLE children are hidden, so GONE children stay GONE. INVISIBLE keeps their
        // layout space while loading.
        getWidgetRoot().children.forEach {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.INVISIBLE
            }
        }
        loadingAnimator.start()
    }

    /**
     * Method that stops the UI animation.
     */
    open fun stopLoadingAnimation() {
        // Every INVISIBLE child becomes VISIBLE, including any already INVISIBLE before loading
        // began.
        getWidgetRoot().children.forEach {
            if (it.visibility == View.INVISIBLE) {
                it.visibility = View.VISIBLE
            }
            it.alpha = 1F
        }
        loadingAnimator.cancel()
    }

    /**
     * Applies the customization to the widget.
     */
    abstract fun applyGlobalTheme()

    /**
     * Container whose children are hidden and animated while the widget is loading.
     */
    abstract fun getWidgetRoot(): ViewGroup

}
