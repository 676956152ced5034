/*
 * Validates card numbers in two steps: the length must equal the one card.io's CardType reports
 * for the detected type, and the digits must pass the Luhn checksum. Null passes, and other types
 * are logged and pass.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import io.card.payment.CardType
import timber.log.Timber
import java.text.CharacterIterator
import java.text.StringCharacterIterator

class Luhn(constraint: EnrollmentConstraint) : BaseConstraint(constraint) {
    override fun isValid(value: Any?): Boolean {
        var valid = true

        when {
            value is String -> {
                valid = isValid(value)
            }
            value == null -> {
                valid = true
            }
            else -> Timber.w("Luhn constraint does not handle ${value.javaClass.name} value types")
        }

        return valid
    }

    fun isValid(value: String): Boolean {
        val cardType = CardType.fromCardNumber(value)
        // An empty string skips the length test and then passes, because the iterator is at DONE
        // at once and the sum stays 0.
        if (value.isNotEmpty() && value.length != (cardType.numberLength())) return false
        return luhnValid(value)
    }

    fun luhnValid(value: String): Boolean {
        val luhnEven = intArrayOf(0, 2, 4, 6, 8, 1, 3, 5, 7, 9)
        val luhnOdd = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        val sci = StringCharacterIterator(value)

        var c = sci.last()
        var parity = 0; // which luhn array
        var ctr = 0 // loop counter
        var sum = 0 // digit sum
        while (c != CharacterIterator.DONE) {
            // Any non-digit character, such as a space or dash, makes the number invalid.
            if (!c.isDigit()) return false
            val digit: Int = c - '0'
            // index alternates 0, 1, 0 and so on from the right while parity stays 0, so the
            // rightmost digit and every second one use the identity table and the others the
            // doubled one. For "18", the 8 adds 8 and the 1 adds luhnEven[1] = 2, giving a sum of
            // 10, which is valid.
            val index = ctr++ and 1 // which parity
            // the check digit (rightmost) is taken as is, every second digit before it is doubled
            sum += if (index == parity) {
                luhnOdd[digit]
            } else {
                luhnEven[digit]
            }
            c = sci.previous()
        }

        return sum % 10 == 0
    }
}
