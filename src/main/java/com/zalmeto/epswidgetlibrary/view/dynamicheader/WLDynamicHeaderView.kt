/*
 * Shows a card header whose icon, accent colour and texts come from a WLDynamicHeaderModel, with a
 * loading placeholder in place of the icon until content is drawn. updateData stores the model and
 * draws it through updateView, while applyGlobalTheme and setIsLoading(false) redraw from the
 * stored model. The shared isLoading flag and mDataModel decide whether the icon or the loader is
 * visible. The widget starts in the loading look with its texts hidden, and a tap plays a press
 * animation that calls the listener only when it finishes.
 */
package com.zalmeto.epswidgetlibrary.view.dynamicheader

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

/**
 * WLDynamicHeaderView is a customisable dynamic header view, this accept data via
 * [WLDynamicHeaderModel] object set via [WLDynamicHeaderView.updateData].
 */
class WLDynamicHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLDynamicHeaderModel>(context, attrs, defStyle) {

    private val root: CardView by bind(R.id.rootDynamicHeader)
    private val primaryTextView: TextView by bind(R.id.txtvDynamicHeaderPrimaryText)
    private val primaryImageView: ImageView by bind(R.id.imgvDynamicHeader)
    private val loadingView: FrameLayout by bind(R.id.flDynamicHeaderLoading)
    private val actionTextView: TextView by bind(R.id.txtvDynamicHeaderActionText)
    /**
     * Last model passed to updateData. applyGlobalTheme reads it to redraw, and while it is null
     * the loader stays visible.
     */
    private var mDataModel: WLDynamicHeaderModel? = null
    var listener: WLDynamicHeaderListener? = null
    /**
     * Read by updateView and applyGlobalTheme to choose between the loader and the icon. It is
     * changed only through setIsLoading.
     */
    private var isLoading = false
    private var animationEndListener: AnimationEndListener? = null

    /**
     * Scale dimension, card default scale is 0.98 [WLDynamicHeaderView]
     */
    private var scale = 0.98f

    /**
     * Animation duration, card default duration is 400ms [WLDynamicHeaderView]
     */
    private var duration = 400

    init {
        inflate(context, R.layout.widget_dynamic_header_view, this)

        // Missing attributes fall back to the current field values, so a view without card_scale
        // or card_duration keeps 0.98 and 400 ms.
        val a = context.obtainStyledAttributes(
            attrs,
            com.zalmeto.epswidgetlibrary.R.styleable.PressEffectCardView,
            0, 0
        )
        scale = a.getFloat(
            com.zalmeto.epswidgetlibrary.R.styleable.PressEffectCardView_card_scale,
            scale
        )
        duration = a.getInt(
            com.zalmeto.epswidgetlibrary.R.styleable.PressEffectCardView_card_duration,
            duration
        )
        // Both values are already copied into the fields, so the typed array can be released here.
        a.recycle()

        setOnClickListener {
            // A tap is acted on only while the view is at its normal scale of 1. Taps during a
            // running press animation start no second animation and no second callback.
            if (scaleX == 1f) {
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    onFinishListener {
                        // The callback runs from the animation's finish listener, so the client is
                        // notified after the press effect rather than at the moment of the tap.
                        processClickAction()
                    }
                }.animate()
            }
        }

        // The texts stay hidden and the loader shows until applyGlobalTheme or updateData reveals
        // content.
        primaryTextView.visibility = View.INVISIBLE
        primaryTextView.typeface = FontsettingsTypeface.boldTypeFace(context)
        primaryImageView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        actionTextView.visibility = View.INVISIBLE
        actionTextView.typeface = FontsettingsTypeface.clearTypeFace(context)
    }

    private fun processClickAction() {
        listener?.onDynamicHeaderClicked()
        animationEndListener?.onAnimationEnd()
    }

    override fun getWidgetRoot(): ViewGroup = root

    override fun applyGlobalTheme() {
        // The primary text becomes visible in both branches. With no model yet, it shows whatever
        // text it already holds beside the loader.
        primaryTextView.visibility = View.VISIBLE

        if (!isLoading && mDataModel != null) {
            primaryImageView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            // This branch only ever shows the action text and never hides it, so a GONE set by
            // updateView for an empty label stays in place.
            if (mDataModel!!.actionText.isNotEmpty()) {
                actionTextView.visibility = View.VISIBLE
            }
            // An empty primaryText falls back to the default header string resource.
            primaryTextView.text = mDataModel!!.primaryText
                .ifEmpty { context.getString(R.string.dynamic_header_primary_text) }
        } else {
            primaryImageView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun updateData(dataModel: WLDynamicHeaderModel) {
        mDataModel = dataModel
        // The text set here is set again by updateView, or replaced there by the loading message
        // while isLoading is true.
        primaryTextView.text = dataModel.primaryText
            .ifEmpty { context.getString(R.string.dynamic_header_primary_text) }
        actionTextView.text = dataModel.actionText
        updateView(dataModel)
    }

    private fun updateView(dataModel: WLDynamicHeaderModel) {
        // The type picks one colour for the action text, its drawable and the icon alike; for
        // example, SCAN yields syscrticial and the alert icon.
        actionTextView
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    dataModel.type.getColor()
                )
            )
        // Index 2 of compoundDrawables is the drawable to the right of the text.
        actionTextView.compoundDrawables[2].setTint(
            ContextCompat.getColor(
                context,
                dataModel.type.getColor()
            )
        )
        when (dataModel.actionText.length) {
            0 -> actionTextView.visibility = View.GONE
            else -> actionTextView.visibility = View.VISIBLE
        }
        primaryImageView.setImageResource(dataModel.type.getIcon())
        primaryImageView.setColorFilter(
            ContextCompat.getColor(context, dataModel.type.getColor()),
            PorterDuff.Mode.SRC_IN
        )
        // While loading, the icon and action label are hidden and the primary text becomes the
        // gathering-information message, whatever the model holds.
        if (!isLoading) {
            primaryImageView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            if (dataModel.actionText.isNotEmpty()) {
                actionTextView.visibility = View.VISIBLE
            }
            primaryTextView.text = dataModel.primaryText
                .ifEmpty { context.getString(R.string.dynamic_header_primary_text) }
        } else {
            primaryImageView.visibility = View.GONE
            actionTextView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            primaryTextView.text = context.getString(R.string.gathering_information)
        }
    }

    /**
     * Interface definition for a callback to be invoked when the header
     * is clicked.
     */
    interface WLDynamicHeaderListener {
        /**
         * Called when the dynamic header has been clicked.
         */
        fun onDynamicHeaderClicked()
    }

    /**
     * Set Loading status. While loading, the next data update shows the
     * loading view; when set to false the global theme is applied again.
     */
    fun setIsLoading(loading: Boolean) {
        isLoading = loading
        // Setting true only records the flag, and the loading look appears on the next updateData.
        // Setting false redraws at once from the stored model.
        if (!isLoading) {
            applyGlobalTheme()
        }
    }
}
