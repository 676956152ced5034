/*
 * Receives the account field's validation result and either records success in a shared flag or
 * shows the error on the fragment's account field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentAccountValidHandler(
    private val routingValid: Ref.BooleanRef,
    private val accountValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        // Success counts only when the routing flag is already true, and accountValid is never set
        // back to false here.
        if (it.isValid && routingValid.element) {
            accountValid.element = true
        } else if (!it.errorMessage.isNullOrEmpty()) {
            fragment.mAccountField?.errorTextView?.visibility = View.VISIBLE
            fragment.mAccountField?.errorMessage = it.errorMessage
        }
    }
}
