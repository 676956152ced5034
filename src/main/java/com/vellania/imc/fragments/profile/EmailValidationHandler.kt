/*
 * Handles the new e-mail field's validation result. When the result is valid and the fragment
 * reports all fields valid, it shows a confirmation dialog quoting the new address. Otherwise any
 * error message is copied onto both the new and the confirm e-mail fields.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.vellania.imc.fragments.ErrorType
import com.fentara.enrollment.fields.BaseFormField

class EmailValidationHandler(private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        // Because && short-circuits, fieldsValid() is called only when this result is valid.
        if (result.isValid && fragment.fieldsValid()) {
            val title = fragment.getString(R.string.are_you_sure)
            val message =
                fragment.getString(R.string.email_address_should_monitor, fragment.newEmailField?.value)
            fragment.showDialog(title, message, ErrorType.NONE)
        } else {
            if (!result.errorMessage.isNullOrEmpty()) {
                fragment.newEmailField?.errorTextView?.visibility = View.VISIBLE
                fragment.newEmailField?.setErrorMessage(result.errorMessage)
                fragment.confirmEmailField?.errorTextView?.visibility = View.VISIBLE
                fragment.confirmEmailField?.setErrorMessage(result.errorMessage)
            }
        }
    }
}
