/*
 * Builds a card-number text field whose stored value keeps only digits. The start drawable shows
 * the detected card brand and the end drawable is a camera icon. A tap released over the camera
 * area calls the scan listener instead of reaching the text box. Callers detect the brand with
 * getCardIOTypeFromCreditCardNumber and pass it to updateCreditCardImage, which swaps the icon and
 * applies the maximum length. The scan listener is cleared when the view detaches from its window.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.fentara.R
import com.fentara.dto.CardImageData
import com.fentara.dto.EnrollmentElement
import com.fentara.util.FontsettingsTypeface
import com.fentara.util.setMaxLength
import io.card.payment.CardType

@Suppress("unused", "MemberVisibilityCanBePrivate")
open class CCNumberField(element: EnrollmentElement) : TextInputFormField(element) {

    var onFocusChangeListener: (() -> Unit)? = null
    var scanCardButtonClickListener: (() -> Unit)? = null

    var creditCardIcon: Drawable? = null
    var cameraIcon: Drawable? = null

    override var value: String
        get() = super.value
        set(value) {
            // Every non-digit is dropped on assignment, so "12 34-56" is stored as "123456".
            super.value = value.replace("[^\\d]".toRegex(), "")
        }

    override fun onCreateView(context: Context) = super.onCreateView(context).apply {

        // The phone input type brings up a numeric keypad.
        inputEditText.inputType = InputType.TYPE_CLASS_PHONE
        inputEditText.typeface = FontsettingsTypeface.clearTypeFace(context)

        cameraIcon = ContextCompat.getDrawable(context, R.drawable.camera_icon)
        inputEditText.compoundDrawablePadding =
            context.resources.getDimensionPixelSize(R.dimen.credit_card_drawable_padding)
        // This runs after inputEditText exists, so it can set the unknown-brand icon and the
        // length limit. The next two lines then set the icon again.
        updateCreditCardImage(CardType.UNKNOWN)
        creditCardIcon = ContextCompat.getDrawable(context, CardImageData.UNKNOWN.creditCardDrawable)
        inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(creditCardIcon, null, cameraIcon, null)
        inputEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the right-hand drawable, here the camera icon. A release
                // whose x lies within that drawable's width from the right edge counts as a scan
                // tap.
                if (event.x >= (inputEditText.width - inputEditText.compoundDrawables[2].bounds.width())) {
                    scanCardButtonClickListener?.invoke()
                    // Returning true consumes the tap so the text box does not handle it. Other
                    // touches return false and reach the text box as usual.
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View?) {

            }

            override fun onViewDetachedFromWindow(p0: View?) {
                // Dropping the callback on detach stops the field from keeping the scan handler
                // after its view leaves the window.
                scanCardButtonClickListener = null
            }

        })
    }

    fun getCardIOTypeFromCreditCardNumber(): CardType {
        // The brand comes from the digits-only value.
        return CardType.fromCardNumber(value)
    }

    /**
     * Updates credit card icon
     *
     * @param cardIoType type of credit card
     */
    fun updateCreditCardImage(cardIoType: CardType?) {
        if (cardIoType == null) {
            // A null type leaves the current icon and length limit as they are.
            return
        }
        // The length limit comes from the max of the second constraint definition, whatever the
        // card type. A missing list, a missing second entry or a missing max throws.
        val maxCardLength = element.constraints?.get(1)?.max!!
        val imageData = CardImageData.COMPANION.getImcCard(cardIoType)
        creditCardIcon = ContextCompat.getDrawable(inputEditText.context, imageData.creditCardDrawable)
        inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(creditCardIcon, null, cameraIcon, null)
        inputEditText.setMaxLength(maxCardLength)
    }
}
