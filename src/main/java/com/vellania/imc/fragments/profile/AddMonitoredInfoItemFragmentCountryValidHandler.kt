/*
 * Validation callback for the country field that stores the outcome in a shared boolean ref and,
 * on failure, shows the result's message on the fragment's country field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentCountryValidHandler(
    private val countryValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            countryValid.element = true
        } else {
            // Reset to false so an earlier success is not kept.
            countryValid.element = false
            fragment.mCountryField?.errorTextView?.visibility = View.VISIBLE
            fragment.mCountryField?.errorMessage = it.errorMessage
        }
    }
}
