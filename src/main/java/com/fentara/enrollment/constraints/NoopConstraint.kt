/*
 * Accepts every value, so its constraint's message never becomes a validation error.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint

class NoopConstraint(constraint: EnrollmentConstraint) : BaseConstraint(constraint) {
    override fun isValid(value: Any?): Boolean = true
}
