/*
 * Shows a clickable profile-completion card: a circular progress ring plus three labelled category
 * percentages. The layout is inflated in init and its content is kept invisible until
 * applyGlobalTheme makes it visible, so hosts must call that before anything shows. updateData
 * copies a WLProfileCompletionModel into the text views and animates the ring. A tap first plays a
 * press animation and then notifies the optional listeners.
 */
package com.zalmeto.epswidgetlibrary.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.animation.ObjectAnimator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.utils.CircularProgressView
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * WLProfileCompletionView - a widget that provides information on the user's profile
 * It is constructed using the provided WLProfileCompletionModel class.
 */
class WLProfileCompletionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLProfileCompletionModel>(context, attrs, defStyle) {

    /**
     * Each id must exist in widget_profile_completion_view, which init inflates into this view.
     */
    private val rlProfileCompletionMain: RelativeLayout by bind(R.id.rlProfileCompletionMain)
    private val cpvProfileCompletion: CircularProgressView by bind(R.id.cpvProfileCompletion)
    private val txtvProfileCompletionPct: TextView by bind(R.id.txtvProfileCompletionPct)
    private val txtvProfileCompletionItemsMonitored: TextView by bind(R.id.txtvProfileCompletionItemsMonitored)
    private val txtvProfileCompletionFirstCategoryPct: TextView by bind(R.id.txtvProfileCompletionFirstCategoryPct)
    private val txtvProfileCompletionFirstCategory: TextView by bind(R.id.txtvProfileCompletionFirstCategory)
    private val txtvProfileCompletionSecondCategoryPct: TextView by bind(R.id.txtvProfileCompletionSecondCategoryPct)
    private val txtvProfileCompletionSecondCategory: TextView by bind(R.id.txtvProfileCompletionSecondCategory)
    private val txtvProfileCompletionThirdCategoryPct: TextView by bind(R.id.txtvProfileCompletionThirdCategoryPct)
    private val txtvProfileCompletionThirdCategory: TextView by bind(R.id.txtvProfileCompletionThirdCategory)
    private val txtvprofileCompletionTitle: TextView by bind(R.id.txtvProfileCompletionTitle)

    private var animationEndListener: AnimationEndListener? = null
    var listener: WLProfileCompletionListener? = null

    /**
     * These are fallbacks: init replaces them with card_scale and card_duration when those are set
     * in XML.
     */
    internal var scale: Float = 0.98f
    internal var duration: Int = 400

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_completion_view, this, true)

        // The press-effect attributes are shared with PressEffectCardView's styleable. recycle
        // must follow the reads so the TypedArray is released.
        val styledAttr = context.obtainStyledAttributes(attrs, R.styleable.PressEffectCardView, 0, 0)
        scale = styledAttr.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
        duration = styledAttr.getInt(R.styleable.PressEffectCardView_card_duration, duration)
        styledAttr.recycle()

        setOnClickListener {
            // A new press only starts while the view is at full scale. Taps made while it is still
            // shrunk, for example at 0.98, are ignored.
            if (this.scaleX == 1.0f) {
                pressAnimation {
                    scale(scale); duration(duration)
                    // The click action is deferred until the press animation ends, so callbacks
                    // never fire mid-animation.
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }
        // Hidden until applyGlobalTheme runs; updateData alone does not reveal it.
        rlProfileCompletionMain.visibility = View.INVISIBLE
    }

    /**
     * The widget listener is notified before the animation-end listener. Either may be null, in
     * which case its call is skipped.
     */
    internal fun processClickAction() {
        listener?.onProfileCompletionClicked()
        animationEndListener?.apply { this.onAnimationEnd() }
    }

    override fun getWidgetRoot(): ViewGroup = this

    /**
     * This is the step that makes the content visible; without it the card stays blank.
     */
    override fun applyGlobalTheme() {
        rlProfileCompletionMain.visibility = View.VISIBLE
    }

    /**
     * Each call rewrites every field, so partial updates need a full model. Percentages are
     * printed as given with a "%" suffix and no clamping, so 75 becomes "75%" and 120 becomes
     * "120%".
     */
    override fun updateData(dataModel: WLProfileCompletionModel) {
        configureProgressBar(dataModel.profileCompletionPct.toFloat(), dataModel.profileProgressColor)

        txtvProfileCompletionPct.text = "${dataModel.profileCompletionPct}%"
        txtvProfileCompletionPct.typeface = FontsettingsTypeface.boldTypeFace(context)

        // The count both selects the plural form and fills the placeholder, so 1 picks the
        // singular entry and 5 the plural one.
        txtvProfileCompletionItemsMonitored.text = context.resources.getQuantityString(R.plurals.items_monitored, dataModel.itemsMonitored, dataModel.itemsMonitored)
        txtvProfileCompletionItemsMonitored.typeface = FontsettingsTypeface.clearTypeFace(context)

        txtvProfileCompletionFirstCategoryPct.text = "${dataModel.firstCategoryPct}%"
        txtvProfileCompletionFirstCategoryPct.typeface = FontsettingsTypeface.boldTypeFace(context)

        txtvProfileCompletionFirstCategory.text = dataModel.firstCategory
        txtvProfileCompletionFirstCategory.typeface = FontsettingsTypeface.clearTypeFace(context)

        txtvProfileCompletionSecondCategoryPct.text = "${dataModel.secondCategoryPct}%"
        txtvProfileCompletionSecondCategoryPct.typeface = FontsettingsTypeface.boldTypeFace(context)
        txtvProfileCompletionSecondCategory.typeface = FontsettingsTypeface.clearTypeFace(context)
        txtvProfileCompletionSecondCategory.text = dataModel.secondCategory

        txtvProfileCompletionThirdCategoryPct.text = "${dataModel.thirdCategoryPct}%"
        txtvProfileCompletionThirdCategoryPct.typeface = FontsettingsTypeface.boldTypeFace(context)
        txtvProfileCompletionThirdCategory.text = dataModel.thirdCategory
        txtvProfileCompletionThirdCategory.typeface = FontsettingsTypeface.clearTypeFace(context)

        txtvprofileCompletionTitle.typeface = FontsettingsTypeface.boldTypeFace(context)
    }

    /**
     * The ring colour is the model colour. Its track is the same colour with alpha set to 60 of
     * 255, roughly 24% opacity.
     */
    private fun configureProgressBar(indexPercentage: Float, indexColour: Int) {
        cpvProfileCompletion.progress = indexPercentage
        cpvProfileCompletion.progressColor = indexColour
        cpvProfileCompletion.progressBackgroundColor = ColorUtils.setAlphaComponent(indexColour, 60)
        cpvProfileCompletion.progressWidth = 16f
        cpvProfileCompletion.setRounded(true)

        // The animation drives the "progress" property from 0 up to the target over 2500 ms with
        // deceleration. Every updateData therefore restarts the ring from empty, for example 0 to
        // 75.
        val animation: ObjectAnimator = ObjectAnimator.ofFloat(cpvProfileCompletion, "progress", 0f, indexPercentage)
        animation.duration = 2500
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    /**
     * Implemented by the host to react to taps; it is called only after the press animation
     * finishes.
     */
    interface WLProfileCompletionListener {
        fun onProfileCompletionClicked()
    }
}
