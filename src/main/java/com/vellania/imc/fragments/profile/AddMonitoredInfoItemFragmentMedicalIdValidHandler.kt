/*
 * Validation callback for the medical ID field that sets the shared flag to the result's validity
 * and, when the result is invalid, makes the fragment's medical ID error text visible with the
 * result's message.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentMedicalIdValidHandler(
    private val medicalValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            medicalValid.element = true
        } else {
            medicalValid.element = false
            fragment.mMedicalIdField?.errorTextView?.visibility = View.VISIBLE
            fragment.mMedicalIdField?.errorMessage = it.errorMessage
        }
    }
}
