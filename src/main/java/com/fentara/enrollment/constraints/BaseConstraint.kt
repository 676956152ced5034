/*
 * Base for enrollment field validators: each subclass keeps its constraint definition, exposes its
 * message and answers isValid for a field value. The Factory picks the subclass from the
 * definition's type string.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import timber.log.Timber

abstract class BaseConstraint(
    constraint: EnrollmentConstraint
) {

    internal val constraint = constraint
    val message = constraint.message

    abstract fun isValid(value: Any?): Boolean

    companion object Factory {
        fun fromConstraintDefinition(constraint: EnrollmentConstraint): BaseConstraint {
            val type = constraint.type
            // The "Email" case ignores the passed definition, because EmailConstraint always
            // builds its own.
            return when (type) {
                "NotBlank" -> NotBlank(constraint)
                "Length" -> Length(constraint)
                "Email" -> EmailConstraint()
                "Luhn" -> Luhn(constraint)
                "Regex" -> Regex(constraint)
                "AgeOverEighteen" -> AgeOverEighteen(constraint)
                else -> {
                    // Unknown types are logged and still yield a constraint, a NoopConstraint
                    // holding the same definition.
                    Timber.e("Unhandled constraint type $type")
                    NoopConstraint(constraint = constraint)
                }
            }
        }
    }
}
