/*
 * Builds a numeric CVV field whose definitions of type "CVV" become CVVConstraint instances tied
 * to the presenter. All other definitions go through the shared factory. updateCvvDetails applies
 * a length limit and an end-side CVV image for a card type. The view starts out configured for an
 * unknown brand.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fentara.dto.CardImageData
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.constraints.BaseConstraint
import com.fentara.enrollment.constraints.CVVConstraint
import com.fentara.util.FentaraPresenter
import com.fentara.util.setMaxLength
import io.card.payment.CardType

@Suppress("unused", "MemberVisibilityCanBePrivate")
open class CVVInputFormField(element: EnrollmentElement, val presenter: FentaraPresenter) :
    NumberInputFormField(element) {

    override val constraints: List<BaseConstraint> =
        element.constraints
            .orEmpty()
            .map {
                // A null type becomes an empty string and so falls through to the shared factory.
                when (it.type.orEmpty()) {
                    "CVV" -> CVVConstraint(it, presenter)
                    else -> BaseConstraint.fromConstraintDefinition(it)
                }
            }.toMutableList()

    private var creditCardIcon: Drawable? = null

    override fun onCreateView(context: Context): LinearLayout {
        val layout = super.onCreateView(context)
        // Starting with UNKNOWN sets a 4-digit limit until the brand is known.
        updateCvvDetails(CardType.UNKNOWN)
        return layout
    }

    fun updateCvvDetails(cardType: CardType?) {
        setCVVLength(cardType)
        updateCvvImage(cardType)
    }

    private fun setCVVLength(cardType: CardType?) {
        // AMEX and UNKNOWN allow 4 digits. Any other type, including null, falls to 3.
        if (CardType.AMEX == cardType || CardType.UNKNOWN == cardType) {
            inputEditText.setMaxLength(AMEX_CVV_LENGTH)
        } else {
            inputEditText.setMaxLength(STANDARD_CVV_LENGTH)
        }
    }

    private fun updateCvvImage(cardType: CardType?) {
        if (cardType == null) {
            // With null the image is not changed, although setCVVLength has already set the limit
            // to 3.
            return
        }

        val imageData = CardImageData.COMPANION.getImcCard(cardType)
        creditCardIcon = ContextCompat.getDrawable(inputEditText.context, imageData.cvvDrawable)
        // Only the end drawable is set, so any other compound drawables on this field are cleared.
        inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, creditCardIcon, null)
    }

    companion object {
        const val AMEX_CVV_LENGTH = 4
        const val STANDARD_CVV_LENGTH = 3
    }
}
