/*
 * Records a routing number result for fieldsValid: a pass sets the flag that the account handler
 * checks next, and a failure leaves it unchanged and shows the error only when a message is
 * present.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentRoutingValidHandler(
    private val routingValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            routingValid.element = true
        } else if (!it.errorMessage.isNullOrEmpty()) {
            fragment.mRoutingField?.errorTextView?.visibility = View.VISIBLE
            fragment.mRoutingField?.errorMessage = it.errorMessage
        }
    }
}
