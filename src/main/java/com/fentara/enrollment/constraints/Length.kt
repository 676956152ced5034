/*
 * Checks that a string's length lies within the definition's inclusive min and max. A null value
 * fails.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import timber.log.Timber

class Length(constraint: EnrollmentConstraint) : BaseConstraint(constraint) {

    override fun isValid(value: Any?): Boolean {
        var valid = true

        when {
            value is String -> {
                valid = isValid(value)
            }
            value == null -> {
                valid = false
            }
            else -> Timber.w("Length constraint does not handle ${value.javaClass.name} value types")
        }

        return valid
    }

    fun isValid(value: String): Boolean {
        // Elvis binds tighter than the comparisons, so a missing min means 0 and a missing max
        // means Int.MAX_VALUE. With min 2 and max 4, "abc" passes and "a" fails.
        return value.length >= constraint.min ?: 0 && value.length <= constraint.max ?: Int.MAX_VALUE
    }
}
