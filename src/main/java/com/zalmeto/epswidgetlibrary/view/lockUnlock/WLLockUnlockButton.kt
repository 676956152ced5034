/*
 * Press-and-hold lock/unlock button. Touching the inner circle plays a pressed-progress Lottie
 * animation, and holding it for 3000 ms without releasing or scrolling away calls the listener's
 * onLongPressComplete. Releasing early replays the progress backwards from where it stopped. The
 * host then calls startLULAnimation to show a looping loading animation with a locking or
 * unlocking label, and stopLULAnimation to restore the status view; mAnimating blocks new presses
 * in between. updateData must run before startLULAnimation because it sets mLockStatus, which that
 * method reads.
 */
package com.zalmeto.epswidgetlibrary.view.lockUnlock

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.airbnb.lottie.LottieAnimationView
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import com.zalmeto.epswidgetlibrary.utils.bind

class WLLockUnlockButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WLWidget<WLLockUnlockButtonModel>(context, attrs, defStyle) {
    private val root by bind<CardView>(R.id.rootButtonLockUnlock)
    private val lulButtonAnimation by bind<LottieAnimationView>(R.id.lulButtonAnimation)
    private val imgvInnerCircle by bind<ImageView>(R.id.imgvInnerCircle)
    private val txtvBtnInstructions by bind<TextView>(R.id.txtvBtnInstructions)
    private val txtvBtnLockStatus by bind<TextView>(R.id.txtvBtnLockStatus)
    private val imgvIconOval by bind<ImageView>(R.id.imgvIconOval)
    private val imgvLockBtnIcon by bind<ImageView>(R.id.imgvLockBtnIcon)
    private val txtvLoadingAction by bind<TextView>(R.id.txtvLoadingAction)

    override fun getWidgetRoot(): ViewGroup = root

    var listener: WLLockUnlockButtonListener? = null
    /**
     * Set only by updateData, so reading it earlier, as startLULAnimation does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLockStatus: String
    /**
     * True from startLULAnimation until stopLULAnimation, and while it is set an ACTION_DOWN
     * starts no new long press.
     */
    private var mAnimating = false
    /**
     * True while a press is held and has not yet completed, been released or been cancelled by
     * scrolling. The release path, the scroll check and longPressComplete all test it, so only the
     * first of them acts.
     */
    private var mLongPressed = false

    /**
     * Frame reached at release, which becomes the upper bound of the reverse playback.
     */
    private var mCurrentFrame = 0

    interface WLLockUnlockButtonListener {
        /**
         * Called when the long press animation completes.
         */
        fun onLongPressComplete()
    }

    /** Minimum number of pixels that the scroll has to exceed in order to cancel the animation */
    private val SCROLL_THRESHOLD = 30.0f

    /**
     * This gets called when the long press animation is completed
     */
    private val longPressComplete = Runnable {
        // Release and scroll-cancel clear this flag and remove the callback, so the guard skips a
        // completion that raced with them.
        if (mLongPressed) {
            mLongPressed = false
            lulButtonAnimation.cancelAnimation()
            lulButtonAnimation.clearAnimation()

            listener?.onLongPressComplete()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.button_lock_unlock, this, true)

        imgvInnerCircle.setOnTouchListener { view, event ->
            // Touch has been released

            // if the button is released before the long press completes, play the progress back in reverse
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && mLongPressed) {
                // turn on button animation
                lulButtonAnimation.visibility = View.VISIBLE
                // Removing the pending completion first means a release at, say, 2 s never reaches
                // onLongPressComplete at 3 s.
                myHandler.removeCallbacks(longPressComplete)
                // The frame is read before setAnimation reloads the composition. For a release at
                // frame 45, the range becomes 0..45 and the flipped speed plays it from 45 back to
                // 0.
                mCurrentFrame = lulButtonAnimation.frame
                mLongPressed = false;
                lulButtonAnimation.setAnimation("MV3.3_Lock_Unlock_Pressed_Progress.json")
                lulButtonAnimation.setMinAndMaxFrame(0, mCurrentFrame)
                lulButtonAnimation.repeatMode = ValueAnimator.REVERSE
                // reverseAnimationSpeed negates the speed, and the REVERSE repeat mode records
                // that the speed is now negative so the next forward playback can flip it back.
                lulButtonAnimation.reverseAnimationSpeed()
                lulButtonAnimation.playAnimation()
                performClick()
                lulButtonAnimation.clearAnimation()
            }

            if (event.action == MotionEvent.ACTION_DOWN && !mAnimating) {
                // Touch has been pressed down

                mDownX = event.rawX
                mDownY = event.rawY
                mLastY = event.rawY
                // start new long press
                mLongPressed = true

                // cancel the animation if the user scrolls
                Handler().postDelayed({
                    // One sample is taken 500 ms after the press. A press down at rawY 400 with
                    // the last move at 440 gives 40 > 30 and cancels, while 420 gives 20 and the
                    // press continues. Movement after this check never cancels.
                    if (mLongPressed && Math.abs(mDownY - mLastY) > SCROLL_THRESHOLD) {
                        // long press has started and the user has exceeded the cancel threshold, so cancel the animation
                        mLongPressed = false
                        myHandler.removeCallbacks(longPressComplete)

                        lulButtonAnimation.cancelAnimation()
                        lulButtonAnimation.clearAnimation()
                        lulButtonAnimation.visibility = View.GONE
                        performClick()
                    }
                }, 500)

                // turn on button animation
                lulButtonAnimation.visibility = View.VISIBLE
                // Undo a negative speed left by an earlier release so the progress plays forward
                // from frame 0.
                if(lulButtonAnimation.repeatMode == ValueAnimator.REVERSE)
                    lulButtonAnimation.reverseAnimationSpeed()
                lulButtonAnimation.setAnimation("MV3.3_Lock_Unlock_Pressed_Progress.json")
                lulButtonAnimation.frame = 0
                lulButtonAnimation.repeatMode = ValueAnimator.RESTART
                lulButtonAnimation.playAnimation()

                // 3000 ms is the hold time, and longPressComplete still acts only if mLongPressed
                // is true when it runs.
                myHandler.postDelayed(longPressComplete, 3000)
                performClick()
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                // Only the vertical position is tracked, and the scroll check compares it with
                // mDownY.
                mLastY = event.rawY
            }

            // Returning true consumes every event, so this listener keeps receiving the rest of
            // the gesture.
            return@setOnTouchListener true
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the view. The touch
     * listener set in init reads this field only once a touch arrives, after this initializer has
     * run.
     */
    var myHandler = Handler()

    // region --------------------------------------------------------------------------------------------------
    // -[METHODS]----------------------------------------------
    // --------------------------------------------------------------------------------------------------------

    /**
     * Sets the button to loading state.
     */
    fun startLULAnimation() {
        mAnimating = true
        // Restore a positive speed if a release left it reversed, so the loading animation plays
        // forward.
        if(lulButtonAnimation.repeatMode == ValueAnimator.REVERSE)
            lulButtonAnimation.reverseAnimationSpeed()
        lulButtonAnimation.setAnimation("MV3.3_Lock_Unlock_Loading.json")
        lulButtonAnimation.repeatMode = ValueAnimator.RESTART
        // The loading animation repeats until stopLULAnimation turns looping off.
        lulButtonAnimation.loop(true)
        lulButtonAnimation.playAnimation()
        txtvBtnInstructions.visibility = View.GONE
        txtvBtnLockStatus.visibility = View.GONE
        imgvIconOval.visibility = View.GONE
        imgvLockBtnIcon.visibility = View.GONE
        txtvLoadingAction.visibility = View.VISIBLE
        // The label names the action from the status before it: exactly "Unlocked" shows locking,
        // and any other value shows unlocking.
        txtvLoadingAction.setText(if (mLockStatus == "Unlocked") context.getString(R.string.locking) else context.getString(R.string.unlocking))
    }

    /**
     * Stops the button from spinning.
     */
    fun stopLULAnimation() {
        lulButtonAnimation.cancelAnimation()
        lulButtonAnimation.clearAnimation()
        // Looping is turned off so the next pressed-progress animation plays once instead of
        // repeating.
        lulButtonAnimation.loop(false)
        lulButtonAnimation.visibility = View.GONE
        txtvBtnInstructions.visibility = View.VISIBLE
        txtvBtnLockStatus.visibility = View.VISIBLE
        imgvIconOval.visibility = View.VISIBLE
        imgvLockBtnIcon.visibility = View.VISIBLE
        txtvLoadingAction.visibility = View.GONE
        mAnimating = false
    }

    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastY = 0f
    // endregion

    override fun applyGlobalTheme() {
        root.visibility = View.VISIBLE
    }

    override fun updateData(dataModel: WLLockUnlockButtonModel) {
        mLockStatus = dataModel.lockStatus
        // This is an exact, case-sensitive match, so only "Locked" gets the locked icon and unlock
        // instructions and every other value is treated as unlocked. The raw status string is
        // still shown as the label.
        if (dataModel.lockStatus == "Locked") {
            imgvLockBtnIcon.setImageResource(R.drawable.ic_locked_72px)
            txtvBtnInstructions.text = context.getString(R.string.unlock_instructions)
        } else {
            imgvLockBtnIcon.setImageResource(R.drawable.ic_unlocked_72px)
            txtvBtnInstructions.text = context.getString(R.string.lock_instructions)
        }
        txtvBtnLockStatus.text = dataModel.lockStatus
    }
}
