/*
 * Checks a card expiration given as two-digit month and year strings. isValid sends an
 * EnrollmentExpiration to a format check, and only if both parts are exactly two characters are
 * they converted and tested against a date window. Null passes, and other types are logged and
 * pass.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentExpiration
import timber.log.Timber
import java.util.Calendar

class ExpirationConstraint(
    constraint: EnrollmentConstraint
) : BaseConstraint(constraint) {

    companion object {
        const val EXPIRATION_CONSTRAINT_TITLE = "Expiration"
    }

    override fun isValid(value: Any?): Boolean {
        var valid = true

        when (value){
            is EnrollmentExpiration -> {
                valid = isExpirationValid(value)
            }
            null -> {
                valid = true
            }
            else -> Timber.w("ExpirationConstraint constraint does not handle ${value.javaClass.name} value types")
        }

        return valid
    }

    private fun isExpirationValid(value: EnrollmentExpiration): Boolean {
        // Named arguments keep year and month in the right places even though the callee lists
        // month first. toInt throws NumberFormatException on non-digit text such as "1a".
        return value.month.isNotEmpty() && value.month.length == 2 &&
                value.year.isNotEmpty() && value.year.length == 2 &&
                isExpirationDateValid(
                    year = value.year.toInt(),
                    month = value.month.toInt()
                )
    }

    private fun isExpirationDateValid(month: Int, year: Int): Boolean {

        // Two-digit years are read as 2000 plus the value, so "31" becomes 2031.
        val yearToCompare = 2000 + year
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the plus one to match the 1 to 12 input.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        if (month < 1 || month > 12) {
            return false
        }

        val isLessThanThisYear = yearToCompare < currentYear
        val isThisYearButMonthPassed = yearToCompare == currentYear && month < currentMonth

        val greaterThanAllowedYear = yearToCompare > currentYear + 10
        val greaterThanCurrentMonthButMonthPassed = yearToCompare == currentYear + 10 && month > currentMonth

        // The accepted window runs from the current month through the same month ten years on.
        // With current month 3 of year Y, 2/Y fails, 3/Y+10 passes and 4/Y+10 fails.
        return if (isLessThanThisYear || isThisYearButMonthPassed || greaterThanAllowedYear || greaterThanCurrentMonthButMonthPassed) {
            false
        } else {
            true
        }
    }
}
