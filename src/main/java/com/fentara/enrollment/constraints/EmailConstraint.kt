/*
 * Validates email addresses against a fixed pattern carried in the class's own constraint
 * definition. The pattern is stored with surrounding slashes, which are stripped once at
 * construction before it is compiled; isValid then tests whole-string matches.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import timber.log.Timber

class EmailConstraint :
    BaseConstraint(
        EnrollmentConstraint(
            "Please enter a valid email address. The following special characters may be used @._-+\\\\'%",
            "/^\\b(?!.*\\.{2})[a-zA-Z0-9._%+'\\-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b$/",
            true,
            "Regex",
            null,
            null
        )
    ) {
    private val regex: kotlin.text.Regex

    init {
        // The !! cannot fail, because the definition above sets a non-null pattern.
        val pattern: String = constraint.pattern!!.trim('/')
        regex = pattern.toRegex()
    }

    override fun isValid(value: Any?): Boolean {
        when (value) {
            is String -> {
                val matches = regex.matches(value)
                // Empty strings skip both checks and fall through to true.
                if (value.isNotEmpty()) {
                    if (constraint.match == true) {
                        return matches
                    }
                    // When match is not true, the pattern works as a blacklist, so a matching
                    // value fails.
                    if (matches) {
                        return false
                    }
                }
            }
            else -> {
                // Non-string values, null included, are only logged and then pass.
                Timber.w("Regex constraint can not handle ${value?.javaClass?.name} value types")
            }
        }

        return true
    }

}
