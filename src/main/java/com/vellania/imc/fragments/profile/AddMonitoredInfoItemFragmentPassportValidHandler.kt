/*
 * Records a passport validation result for fieldsValid: a pass sets the shared flag, and a failure
 * leaves the flag unchanged and shows the error text only when the result carries a message.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentPassportValidHandler(
    private val passportValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            passportValid.element = true
        } else if (!it.errorMessage.isNullOrEmpty()) {
            fragment.mPassportField?.errorTextView?.visibility = View.VISIBLE
            fragment.mPassportField?.errorMessage = it.errorMessage
        }
    }
}
