/*
 * Records the national ID field's validation outcome in a shared Ref.BooleanRef. On failure it
 * makes that field's error text visible with the result's message.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class NationalIdValidationHandler(private val nationalValid: Ref.BooleanRef, private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid) {
            nationalValid.element = true
        } else {
            // Cleared here so that a previous success does not remain after a failed check.
            nationalValid.element = false
            fragment.mNationalIdField?.errorTextView?.visibility = View.VISIBLE
            fragment.mNationalIdField?.setErrorMessage(result.errorMessage)
        }
    }
}
