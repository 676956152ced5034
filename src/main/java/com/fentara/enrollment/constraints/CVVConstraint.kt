package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import com.fentara.util.FentaraPresenter
import io.card.payment.CardType
import timber.log.Timber

class CVVConstraint(
    constraint: EnrollmentConstraint,
    val presenter: FentaraPresenter
) : BaseConstraint(constraint) {

    /**
     * A null value passes; non-string values fall through and pass while being logged.
     */
    override fun isValid(value: Any?): Boolean {
        var valid = true

        when {
            value is String && value.isNotEmpty() -> {
                valid = isValid(value)
            }
            value == "" -> {
                valid = true
            }
            value == null -> {
                valid = true
            }
            else -> Timber.w("Length constraint does not handle ${value.javaClass.name} value types")
        }

        return valid
    }

    /*
     * The "value" here is the security code.
     *
     * Returns true if the entered account number is a Visa, MasterCard, AmEx or Discover card
     * and the security code has the length for that card type (4 for AmEx, 3 otherwise).
     */
    fun isValid(value: String): Boolean {
        // The security code can only be checked against the account number already entered.
        // Without that number it always fails.
        val cardNumber = presenter.dataFor("account_number") as String? ?: return false

        val cardType = CardType.fromCardNumber(cardNumber)
        // Other card types fail even before the length check.
        if (cardType != CardType.AMEX && cardType != CardType.DISCOVER && cardType != CardType.VISA && cardType != CardType.MASTERCARD) {
            return false
        }

        // valueOf needs CardType's string form to equal an entry name exactly, or it throws
        // IllegalArgumentException.
        val cardTypeNumber = CardTypeNumber.valueOf(CardType.fromCardNumber(cardNumber).toString())

        if (cardTypeNumber.cardTypeCode == CardTypeNumber.AmEx.cardTypeCode) {
            return value.length == 4
        }

        return value.length == 3
    }

    enum class CardTypeNumber(val cardTypeCode: Int) {
        Visa(1),
        MasterCard(2),
        AmEx(3),
        Discover(4)
    }
}
