/*
 * Handles the credit card field's validation result. On success it asks the fragment to show a
 * confirmation dialog that quotes the grouped card number. On a failure that carries a message, it
 * shows that message on the card field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.vellania.imc.fragments.ErrorType
import com.fentara.enrollment.fields.BaseFormField
import kotlin.text.Regex

class CreditValidationHandler(private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {

        if (result.isValid) {
            val title = fragment.getString(R.string.are_you_sure)
            // Groups the card number in blocks of four digits
            val message = fragment.getString(R.string.credit_should_monitor,
                fragment.mCreditField?.value?.replace(Regex("...."), "\$0 ")
            )
            fragment.showDialog(title, message, ErrorType.NONE)
        } else {
            if (!result.errorMessage.isNullOrEmpty()) {
                fragment.mCreditField?.errorTextView?.visibility = View.VISIBLE
                fragment.mCreditField?.setErrorMessage(result.errorMessage)
            }
        }
    }
}
