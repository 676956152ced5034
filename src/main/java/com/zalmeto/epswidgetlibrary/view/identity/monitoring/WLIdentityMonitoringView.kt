/*
 * Shows an identity-monitoring card. Its title comes from the model, and its location and status
 * lines rotate through the model's services. updateData merges active and inactive services into
 * one list and stops any running rotation. It then either starts a looping AnimatorSet for two or
 * more entries or writes a single entry directly, and it recolors the Lottie view. The list is
 * kept in services so onAttachedToWindow can rebuild the rotation that onDetachedFromWindow stops.
 * A click plays a press effect before notifying the listener.
 */
package com.zalmeto.epswidgetlibrary.view.identity.monitoring

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.zalmeto.epswidgetlibrary.AnimationEndListener
import com.zalmeto.epswidgetlibrary.pressAnimation
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

class WLIdentityMonitoringView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : WLWidget<WLIdentityMonitoringModel>(context, attrs, defStyle) {
    private val root by bind<CardView>(R.id.rootIdentityMonitoring)
    private val txtvIdentityMonitorTitle by bind<TextView>(R.id.txtvIdentityMonitorTitle)
    private val txtvIdentityMonitorLocation by bind<TextView>(R.id.txtvIdentityMonitorLocation)
    private val txtvIdentityMonitorStatus by bind<TextView>(R.id.txtvIdentityMonitorStatus)
    private val lavIdentityMonitor by bind<LottieAnimationView>(R.id.lavIdentityMonitor)
       var listener: WLIdentityMonitoringListener? = null
    private var animationEndListener: AnimationEndListener? = null
    /**
     * These defaults for scale and duration are used when the card_scale or card_duration
     * attributes are absent.
     */
    private var scale: Float = 0.98F
    private var duration: Int = 400
    /**
     * Holds the running rotation. Null means none is running, and onAttachedToWindow checks this
     * before starting another.
     */
    private var servicesAnimator: AnimatorSet? = null
    /**
     * The last merged list from updateData, with active entries first. It is kept so the rotation
     * can be rebuilt after the view is reattached.
     */
    private var services: MutableList<WLIdentityMonitoringService>? = null
    interface WLIdentityMonitoringListener {
        fun onIdentityMonitorClicked()
    }

    init {
        inflate(context, R.layout.widget_identity_monitoring_view, this)
        // Reads the press-effect attributes and falls back to the field values when they are
        // missing.
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.PressEffectCardView, 0, 0)
        typeArray.run {
            scale = this.getFloat(R.styleable.PressEffectCardView_card_scale, scale)
            duration = this.getInt(R.styleable.PressEffectCardView_card_duration, duration)
            recycle()
        }
        this.setOnClickListener {
            // A scaleX other than 1 means a press animation is still running, so taps during it
            // are ignored rather than stacking a second one.
            if (this.scaleX == 1f) {
                pressAnimation {
                    scale(scale)
                    duration(duration)
                    onFinishListener { processClickAction() }
                }.animate()
            }
        }
        // All content starts hidden and is shown only by applyGlobalTheme.
        txtvIdentityMonitorTitle.isInvisible = true
        txtvIdentityMonitorTitle.typeface = FontsettingsTypeface.boldTypeFace(context)
        txtvIdentityMonitorLocation.isInvisible = true
        txtvIdentityMonitorLocation.typeface = FontsettingsTypeface.clearTypeFace(context)
        txtvIdentityMonitorStatus.isInvisible = true
        txtvIdentityMonitorStatus.typeface = FontsettingsTypeface.clearTypeFace(context)
        lavIdentityMonitor.isInvisible = true
    }
    fun theme(
        animationView: LottieAnimationView,
        hexColor: Int?,
        keyPaths: List<KeyPath>,
    ) {
        // Each key path gets both a fill and a stroke override that return the same color.
        keyPaths.forEach {
            animationView.addValueCallback(it, LottieProperty.COLOR) {
                hexColor
            }
            animationView.addValueCallback(it, LottieProperty.STROKE_COLOR) {
                hexColor
            }
        }
    }
    internal fun processClickAction() {
        // The listener is notified before animationEndListener.
        listener?.onIdentityMonitorClicked()
        animationEndListener?.onAnimationEnd()
    }
    private fun stopServicesAnimation() {
        // Listeners are removed before cancel because cancelling an AnimatorSet also reports
        // onAnimationEnd, which would call start() again and resume the loop.
        servicesAnimator?.removeAllListeners()
        servicesAnimator?.cancel()
        servicesAnimator = null
        // Cancelling can leave the texts partly faded or shifted, so alpha and translation are
        // reset to their resting values.
        listOf(txtvIdentityMonitorLocation, txtvIdentityMonitorStatus).forEach { it.alpha = 1f; it.translationY = 0f }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val items = services
        // Rebuilds the rotation after a reattach, but only when none is running and there is more
        // than one service to cycle.
        if (servicesAnimator == null && items != null && items.size > 1) {
            animatorSet(txtvIdentityMonitorLocation, txtvIdentityMonitorStatus, items)
        }
    }
    override fun onDetachedFromWindow() {
        // Stops the self-restarting set while the view is off the window.
        stopServicesAnimation()
        super.onDetachedFromWindow()
    }
    override fun getWidgetRoot(): ViewGroup = root
    override fun applyGlobalTheme() {
        txtvIdentityMonitorTitle.isVisible = true
        txtvIdentityMonitorLocation.isVisible = true
        txtvIdentityMonitorStatus.isVisible = true
        lavIdentityMonitor.isVisible = true
    }
    override fun updateData(dataModel: WLIdentityMonitoringModel) {
        // Active services come first, then inactive ones, each tagged with its status. For
        // example, active [A, B] and inactive [C] give A, B, C.
        val list = mutableListOf<WLIdentityMonitoringService>()
        dataModel.activeServices.forEach {
            list.add(
                WLIdentityMonitoringService(
                    it,
                    WLIdentityMonitoringStatus.ACTIVE
                )
            )
        }
        dataModel.inactiveServices.forEach {
            list.add(
                WLIdentityMonitoringService(
                    it,
                    WLIdentityMonitoringStatus.NOTACTIVE
                )
            )
        }
        txtvIdentityMonitorTitle.text = dataModel.title
        // The earlier rotation is stopped before services is replaced, so its listener stops
        // indexing the previous list.
        stopServicesAnimation()
        services = list
        if (list.size > 1) {
            animatorSet(txtvIdentityMonitorLocation, txtvIdentityMonitorStatus, list)
        } else if (list.size == 1) {
            txtvIdentityMonitorLocation.text = list.first().location
            txtvIdentityMonitorStatus.text = list.first().status.text
            // compoundDrawables[0] is the left drawable, so the status view's layout must supply
            // one.
            txtvIdentityMonitorStatus.compoundDrawables[0].setTint(
                ContextCompat.getColor(
                    this.context,
                    list.first().status.color
                )
            )
        }
        theme(
            lavIdentityMonitor,
            dataModel.progressBarColor,
            listOf(
                KeyPath("**", "Group 1", "**"),
                KeyPath("**", "Group 2", "**")
            )
        )

    }
    // Cycles through the services, restarting the set after each pass.
    private fun animatorSet(
        locationView: TextView,
        statusView: TextView,
        lists: MutableList<WLIdentityMonitoringService>,
    ) {
        // currentIndex lives in this closure, so each call to animatorSet starts again from the
        // first service.
        var currentIndex = 0
        val set = AnimatorSet().apply {
            // No order is set between the four groups, so all of them start together. The incoming
            // slide and fade run at once, while the outgoing slide and fade wait 3000 ms. The set
            // ends at about 3800 ms, when the slide-out finishes.
            playTogether(slideUpFromMiddle(locationView), fadeOut(locationView))
            playTogether(slideUpFromMiddle(statusView), fadeOut(statusView))
            playTogether(slideUpFromBottom(locationView), fadeIn(locationView))
            playTogether(slideUpFromBottom(statusView), fadeIn(statusView))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // The texts and the tint are set for the current entry as each pass begins.
                    locationView.text = lists[currentIndex].location
                    statusView.text = lists[currentIndex].status.text
                    statusView.compoundDrawables[0].setTint(
                        ContextCompat.getColor(
                            context,
                            lists[currentIndex].status.color
                        )
                    )
                }
                override fun onAnimationEnd(p0: Animator) {
                    // Advances the index and wraps it: with three services it runs 0, 1, 2, 0.
                    // start() then replays the same set for the next entry.
                    if (lists.size-1 != currentIndex) {
                        currentIndex++
                    } else {
                        currentIndex = 0
                    }
                    start()
                }
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        servicesAnimator = set
        set.start()
    }

    private fun slideUpFromBottom(view: TextView): ObjectAnimator {
        // Enters from 100 px below its rest position and decelerates to 0 over 500 ms.
        val mAnimator = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f)
        mAnimator.duration = 500
        mAnimator.interpolator = DecelerateInterpolator()
        return mAnimator
    }

    private fun slideUpFromMiddle(view: TextView): ObjectAnimator {
        // Holds the entry for 3000 ms, then moves it 100 px upward over 800 ms.
        val mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -100f)
        mAnimator.duration = 800
        mAnimator.startDelay = 3000
        return mAnimator
    }

    private fun fadeIn(view: TextView): ObjectAnimator {
        // Fades in over 1000 ms with acceleration, so most of the opacity arrives late, after the
        // slide-in has settled.
        val mAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        mAnimator.duration = 1000
        mAnimator.interpolator = AccelerateInterpolator()
        return mAnimator
    }

    private fun fadeOut(view: TextView): ObjectAnimator {
        // Starts with the slide-out but lasts only 400 ms, so the text is gone halfway through the
        // upward move.
        val mAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        mAnimator.duration = 400
        mAnimator.startDelay = 3000
        return mAnimator
    }

}
