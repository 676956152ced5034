/*
 * Handles the account field's validation result. It marks the account valid only when the routing
 * flag, shared through a Ref.BooleanRef, is already true. Otherwise it shows the result's error
 * message on the account field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class AccountValidationHandler(private val routingValid: Ref.BooleanRef, private val accountValid: Ref.BooleanRef, private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid && routingValid.element) {
            accountValid.element = true
        } else {
            // A failure with no message shows nothing, and on any failure the account flag keeps
            // its previous value.
            if (!result.errorMessage.isNullOrEmpty()) {
                fragment.mAccountField?.errorTextView?.visibility = View.VISIBLE
                fragment.mAccountField?.setErrorMessage(result.errorMessage)
            }
        }
    }
}
