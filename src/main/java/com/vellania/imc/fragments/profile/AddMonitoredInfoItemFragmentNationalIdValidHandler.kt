/*
 * Validation callback for the national ID field that mirrors the result's validity into a shared
 * boolean ref and surfaces the failure message on the fragment's national ID field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentNationalIdValidHandler(
    private val nationalValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            nationalValid.element = true
        } else {
            nationalValid.element = false
            fragment.mNationalIdField?.errorTextView?.visibility = View.VISIBLE
            fragment.mNationalIdField?.errorMessage = it.errorMessage
        }
    }
}
