/*
 * Treats a value as filled when a string has non-whitespace text, a boolean is true, or an
 * expiration has both month and year. Null fails, and other types are logged and passed.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentExpiration
import timber.log.Timber

class NotBlank(constraint: EnrollmentConstraint) : BaseConstraint(constraint) {

    companion object {
        /**
         * Ready-made instance with a generic required-field message, for use where no definition
         * supplies one.
         */
        fun default() =
            NotBlank(EnrollmentConstraint(message = "Field is required", type = "NotBlank"))
    }

    override fun isValid(value: Any?): Boolean =
        when (value) {
            is String -> value.isNotBlank()
            is Boolean -> value
            is EnrollmentExpiration -> value.month.isNotBlank() && value.year.isNotBlank()
            null -> false
            else -> {
                Timber.w("NotBlank constraint does not handle ${value::class.java.name} value types")
                true
            }
        }
}
