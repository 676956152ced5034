/*
 * Checks that a date of birth falls strictly after the date exactly 100 years before today. Both
 * calendars are cut to midnight so the time of day cannot tip the comparison. A missing value
 * passes, and value types it does not handle fail.
 */
package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDob
import java.util.Calendar
import timber.log.Timber

class MaxAgeOneHundred : BaseConstraint(
        EnrollmentConstraint(
            message = "Please ensure your birthdate year is correct.",
            type = "date"
        )
    ) {

    override fun isValid(value: Any?): Boolean =
        when (value) {
            is EnrollmentDob -> isValid(value)
            // A null value passes here.
            null -> true
            else -> {
                Timber.w("MaxAgeOneHundred constraint does not handle ${value::class.java.name} value types")
                // Value types other than EnrollmentDob fail validation, after a warning is logged.
                false
            }
        }

    private fun isValid(dob: EnrollmentDob): Boolean {
        val minFor100AgeOld = Calendar.getInstance().apply {
            setToMidnight(this)
            add(Calendar.YEAR, -100)
        }
        val providedDob = Calendar.getInstance().apply {
            setToMidnight(this)
            set(dob.year.toInt(), dob.month.toInt() - 1, dob.day.toInt())
        }
        // This comparison is strict, so a birthdate exactly 100 years before today fails.
        return providedDob > minFor100AgeOld
    }

    private fun setToMidnight(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }
}
