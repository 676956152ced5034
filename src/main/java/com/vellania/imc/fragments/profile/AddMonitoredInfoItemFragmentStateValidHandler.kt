/*
 * Validation callback for the state field that writes the result's validity into a shared boolean
 * ref and, on failure, shows the message on the fragment's state field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentStateValidHandler(
    private val stateValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            stateValid.element = true
        } else {
            // Cleared on failure so a stale success does not linger.
            stateValid.element = false
            fragment.mStateField?.errorTextView?.visibility = View.VISIBLE
            fragment.mStateField?.errorMessage = it.errorMessage
        }
    }
}
