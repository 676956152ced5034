/*
 * Sets the shared routing flag when the routing field validates. On a failure with a message, it
 * shows the error on the routing field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class RoutingValidationHandler(private val routingValid: Ref.BooleanRef, private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid) {
            // AccountValidationHandler reads this flag, so routing must validate before account
            // for the account to pass.
            routingValid.element = true
        } else {
            if (!result.errorMessage.isNullOrEmpty()) {
                fragment.mRoutingField?.errorTextView?.visibility = View.VISIBLE
                fragment.mRoutingField?.setErrorMessage(result.errorMessage)
            }
        }
    }
}
