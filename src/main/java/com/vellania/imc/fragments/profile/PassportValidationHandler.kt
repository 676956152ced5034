/*
 * Sets the shared passport flag when the passport field validates. On a failure that carries a
 * message, it shows that message on the passport field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class PassportValidationHandler(private val passportValid: Ref.BooleanRef, private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid) {
            passportValid.element = true
        } else {
            // On failure the passport flag is left at whatever value it already had.
            if (!result.errorMessage.isNullOrEmpty()) {
                fragment.mPassportField?.errorTextView?.visibility = View.VISIBLE
                fragment.mPassportField?.setErrorMessage(result.errorMessage)
            }
        }
    }
}
