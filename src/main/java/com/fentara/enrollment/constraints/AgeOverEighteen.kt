package com.fentara.enrollment.constraints

import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDob
import timber.log.Timber
import java.util.Calendar

/**
 * Always uses its own date-type definition and fixed message; the constraint argument is not read.
 */
class AgeOverEighteen(constraint: EnrollmentConstraint) :
    BaseConstraint(
        EnrollmentConstraint(
            "Please ensure your birthdate year is correct.",
            null,
            null,
            "date",
            null,
            null
        )
    ) {

    /**
     * A missing date passes; any type other than EnrollmentDob fails.
     */
    override fun isValid(value: Any?): Boolean {
        var isValid = false
        when (value) {
            is EnrollmentDob -> {
                isValid = isValid(value)
            }
            null -> {
                isValid = true
            }
            else -> {
                Timber.w("AgeOverEighteen constraint does not handle ${value.javaClass.name} value types")
            }
        }

        return isValid
    }

    private fun isValid(dob: EnrollmentDob): Boolean {

        // Set this to the most recent 18th birthday. Anyone born on/before this date is over the
        // age of 18.
        val overEighteenBirthdate = Calendar.getInstance()
        // Zeroing the time on both calendars lets someone whose 18th birthday is today compare
        // equal and pass.
        setToMidnight(overEighteenBirthdate)
        overEighteenBirthdate.add(Calendar.YEAR, -18)

        val calendar = Calendar.getInstance()
        setToMidnight(calendar)
        // Calendar months are zero-based, so a DOB month of 1 becomes 0. The earlier midnight
        // reset keeps the time fields at zero.
        calendar.set(dob.year.toInt(), dob.month.toInt() - 1, dob.day.toInt())

        // If DOB is equal or before 18 years ago, then the user is over the age of 18 years
        return (calendar <= overEighteenBirthdate)
    }

    private fun setToMidnight(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }
}
