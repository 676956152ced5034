/*
 * Shows a tappable identity restoration card whose title, icon and message come from a
 * WLIdentityRestorationModel. On a tap it plays a press animation and, once that animation
 * finishes, it notifies animationEndListener and then listener. The title, title icon and chevron
 * start hidden, and applyGlobalTheme tints them with the theme's primary text color and then shows
 * them. updateData fills only the texts and the icon, so theming and data can be applied
 * separately.
 */
package com.zalmeto.epswidgetlibrary.view.identity.restoration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind
import com.zalmeto.epswidgetlibrary.utils.srcTint

/**
 * A class that represents the restoration view.
 */
class WLIdentityRestorationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    WLWidget<WLIdentityRestorationModel>(context, attrs, defStyle) {
    private val root: ConstraintLayout by bind(R.id.root)
    private val topContainer: ConstraintLayout by bind(R.id.top_container)
    private val titleText: TextView by bind(R.id.title_text)
    private val titleImage: ImageView by bind(R.id.title_image)
    private val chevronImage: ImageView by bind(R.id.image_chevron)
    private val messageText: TextView by bind(R.id.identity_restoration_message)
    private var animationEndListener: AnimationEndListener? = null
    var listener: WLIdentityRestorationListener? = null
    /**
     * Press scale and duration are defaults, used when the XML gives no card_scale or
     * card_duration attribute.
     */
    private var scale = 0.98f
    private var duration = 400

    init {
        LayoutInflater.from(this.context)
            .inflate(R.layout.widget_identity_restoration_view, this)
        // Reads the press settings from the PressEffectCardView styleable; recycle must follow so
        // the TypedArray is released.
        val a = this.context.obtainStyledAttributes(
            attrs,
            R.styleable.PressEffectCardView,
            0,
            0
        )
        scale = a.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
        duration = a.getInt(R.styleable.PressEffectCardView_card_duration, duration)
        a.recycle()
        setOnClickListener {
            // A new press animation starts only while the view is at full size, so taps made while
            // it is scaled down are ignored rather than stacking animations.
            if (scaleX == 1f) {
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    // The click action is deferred until the animation ends, so the listener never
                    // fires mid-animation.
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }
        // These stay invisible until applyGlobalTheme runs, which avoids showing them before they
        // are tinted.
        titleText.visibility = View.INVISIBLE
        titleText.typeface = FontsettingsTypeface.boldTypeFace(context)
        titleImage.visibility = View.INVISIBLE
        chevronImage.visibility = View.INVISIBLE
        messageText.typeface = FontsettingsTypeface.clearTypeFace(context)
    }

    /**
     * animationEndListener is notified before listener; either may be null, and a null one is
     * skipped.
     */
    fun processClickAction() {
        animationEndListener?.onAnimationEnd()
        listener?.launchIdentityRestoration()
    }

    override fun getWidgetRoot(): ViewGroup = root

    /**
     * Tint comes before the visibility change, so the icons first appear already themed.
     */
    override fun applyGlobalTheme() {
        titleText.setTextColor(WLGlobalTheme.globalThemeData.primaryTextColor)
        titleImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        chevronImage.srcTint(WLGlobalTheme.globalThemeData.primaryTextColor)
        titleText.visibility = View.VISIBLE
        titleImage.visibility = View.VISIBLE
        chevronImage.visibility = View.VISIBLE
    }

    /**
     * A null icon clears titleImage; visibility is left as applyGlobalTheme set it.
     */
    override fun updateData(dataModel: WLIdentityRestorationModel) {
        titleText.text = dataModel.title
        titleImage.setImageDrawable(dataModel.icon)
        messageText.text = dataModel.message
    }

    /**
     * Listener for the Identity Restoration widget, notified when the widget has been selected.
     */
    interface WLIdentityRestorationListener {
        /**
         * Called when the view with this listener has been selected, after the press animation has finished.
         */
        fun launchIdentityRestoration()
    }
}
