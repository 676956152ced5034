/*
 * Card widget that shows the credit file lock status as a sentence with a locked or unlocked icon.
 * The card is inflated hidden and becomes visible only once applyGlobalTheme runs, while
 * updateData fills in the text and icon. Every click notifies listener.onClick. When the card is
 * at rest, a click also plays a press animation whose scale and duration come from XML attributes,
 * and the end of that animation calls processClickAction.
 */
package com.zalmeto.epswidgetlibrary.view.lockUnlock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

internal class WLLockStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WLWidget<WLLockStatusModel>(context, attrs, defStyle) {
    private val root by bind<CardView>(R.id.rootLockStatus)
    private val lockStatusText by bind<TextView>(R.id.txtvLockStatus)
    private val iconDrawable by bind<ImageView>(R.id.imgvLockUnlock)
    private val imgvLockUnlock by bind<ImageView>(R.id.imgvLockUnlock)

    override fun getWidgetRoot(): ViewGroup = root

    private var animationEndListener: AnimationEndListener? = null
    var listener: WLLockStatusViewListener? = null

    override fun applyGlobalTheme() {
        root.visibility = View.VISIBLE
    }



    /**
     * Defaults kept when the PressEffectCardView attributes card_scale and card_duration are
     * absent from the XML.
     */
    private var scale = 0.98f
    private var duration = 400

    fun processClickAction () {
        animationEndListener?.onAnimationEnd()
    }

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.widget_lock_status_view, this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PressEffectCardView, 0, 0)

        scale = ta.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
        duration = ta.getInt(R.styleable.PressEffectCardView_card_duration, duration)
        // The TypedArray is recycled only after both values have been copied into the fields.
        ta.recycle()

        setOnClickListener {
            // A scaleX other than 1 means a press animation is still running, so a repeat tap
            // starts no second animation, although listener.onClick below still fires on every
            // tap.
            if (this.scaleX == 1f){
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    onFinishListener {
                        processClickAction()
                    }
                }.animate()
            }
            listener?.onClick()
        }

        // The card stays hidden until applyGlobalTheme makes it visible, so it never appears
        // before theming.
        root.visibility = View.INVISIBLE

    }

    interface WLLockStatusViewListener {
        fun onClick ()
    }

    override fun updateData(dataModel: WLLockStatusModel) {
        lockStatusText.text = "Your Experian credit file is " + dataModel.status
        lockStatusText.typeface = FontsettingsTypeface.clearTypeFace(context)
        // Only the exact, case-sensitive string "Locked" selects the locked icon. Any other value,
        // including an empty status, shows the unlocked icon, while the sentence shows the status
        // as given.
        if (dataModel.status == "Locked") {
            imgvLockUnlock.setImageResource(R.drawable.ic_locked16px)
        } else {
            imgvLockUnlock.setImageResource(R.drawable.ic_unlocked16px)
        }
    }
}
