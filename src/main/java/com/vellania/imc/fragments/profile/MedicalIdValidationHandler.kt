/*
 * Records the medical ID field's validation outcome in a shared Ref.BooleanRef. On failure it
 * shows the result's error message on the medical ID field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class MedicalIdValidationHandler(private val medicalValid: Ref.BooleanRef, private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid) {
            medicalValid.element = true
        } else {
            // Cleared here so that a previous success does not remain after a failed check.
            medicalValid.element = false
            fragment.mMedicalIdField?.errorTextView?.visibility = View.VISIBLE
            fragment.mMedicalIdField?.setErrorMessage(result.errorMessage)
        }
    }
}
