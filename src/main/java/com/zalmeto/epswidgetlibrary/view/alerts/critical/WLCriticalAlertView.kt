/*
 * Shows a card with a pluralised count of critical alerts and reports taps to a listener. The
 * whole card root is hidden in init and becomes visible only when applyGlobalTheme runs.
 * updateData fills the text and typeface from WLCriticalAlertModel. Taps use the same guarded
 * press animation as the alerts summary and call processClickAction once it ends.
 */
package com.zalmeto.epswidgetlibrary.view.alerts.critical

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

class WLCriticalAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WLWidget<WLCriticalAlertModel>(context, attrs, defStyle) {

    private var animationEndListener: AnimationEndListener? = null
    private val root by bind<CardView>(
        this,
        R.id.rootCriticalAlert
    )
    private val alertText by bind<TextView>(
        this,
        R.id.txtvCriticalAlertText
    )

    var listener: WLCriticalViewListener? = null
    /**
     * Defaults to a 0.98 shrink, replaceable through the card_scale attribute of
     * PressEffectCardView.
     */
    internal var scale: Float = 0.9800f
    internal var duration: Int = 400

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_critical_alert_view,
            this,
            true
        )
        // Reads the same PressEffectCardView attributes as the alerts summary, so both cards can
        // be tuned the same way from XML.
        val criticalAlertViewStyledAttrs = context.obtainStyledAttributes(
            attrs, R.styleable.PressEffectCardView, 0, 0
        )
        scale = criticalAlertViewStyledAttrs.getFloat(
            R.styleable.PressEffectCardView_card_scale, scale
        )
        duration = criticalAlertViewStyledAttrs.getInt(
            R.styleable.PressEffectCardView_card_duration, duration
        )
        criticalAlertViewStyledAttrs.recycle()
        setOnClickListener {
            // Taps are ignored while the card is still scaled down from an earlier press.
            if (this.scaleX == 1f) {
                pressAnimation {
                    scale(this@WLCriticalAlertView.scale)
                    duration(this@WLCriticalAlertView.duration)
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }

        // INVISIBLE keeps the card in the layout while hiding it, until applyGlobalTheme reveals
        // it.
        root.visibility = View.INVISIBLE

    }

    fun processClickAction(){
        animationEndListener?.onAnimationEnd()
        listener?.onCriticalAlertViewClicked()
    }

    override fun getWidgetRoot(): ViewGroup = root

    override fun applyGlobalTheme() {
        root.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLCriticalAlertModel) {
        // The first count chooses the plural form for the current locale, and the second is
        // formatted into it. For example, an alertCount of 3 in English picks the other form with
        // 3 inserted.
        alertText.text = context.resources.getQuantityString(
            R.plurals.critical_alert_text,
            dataModel.alertCount,
            dataModel.alertCount
        )
        // The typeface is set again on every update, together with the new text.
        alertText.typeface = FontsettingsTypeface.clearTypeFace(this.context)
    }

    interface WLCriticalViewListener {
        fun onCriticalAlertViewClicked()
    }

}
