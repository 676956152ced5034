/*
 * Validation callback for the driver's license field that records the outcome in a shared flag
 * and, on failure, shows the message on the fragment's license field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

internal class AddMonitoredInfoItemFragmentDriversLicenseValidHandler(
    private val driversValid: Ref.BooleanRef,
    private val stateValid: Ref.BooleanRef,
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(it: BaseFormField.ValidationResult) {
        if (it.isValid) {
            driversValid.element = true
            // The loading overlay appears only if the state flag is already true, so the state
            // field must validate first for this handler to show it.
            if (stateValid.element) {
                fragment.view!!.findViewById<View>(R.id.flLoading).visibility = View.VISIBLE
            }
        } else {
            driversValid.element = false
            fragment.mDriversLicenseField?.errorTextView?.visibility = View.VISIBLE
            fragment.mDriversLicenseField?.errorMessage = it.errorMessage
        }
    }
}
