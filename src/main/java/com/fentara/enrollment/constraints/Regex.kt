/*
 * Validates strings against the constraint's pattern, requiring a full match or a non-match
 * depending on the match flag.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import timber.log.Timber

class Regex(constraint: EnrollmentConstraint) : BaseConstraint(constraint) {

    /**
     * The pattern must be present. Surrounding slashes are stripped, so "/^\d+$/" compiles as
     * "^\d+$".
     */
    private val regex = kotlin.text.Regex(constraint.pattern!!.trim('/'))

    override fun isValid(value: Any?): Boolean =
        if (value is String) {
            val isMatch = regex.matches(value)
            // An empty string always passes, whatever the pattern or match flag.
            if (value.isEmpty()) {
                true
            } else {
                if (constraint.match == true) {
                    isMatch
                } else {
                    !isMatch
                }
            }
        } else {
            Timber.w("Regex constraint can not handle ${value?.javaClass?.name} value types")
            // Values that are not strings are logged and passed.
            true
        }
}
