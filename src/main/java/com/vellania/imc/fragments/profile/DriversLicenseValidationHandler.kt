/*
 * Stores the driver's license validation outcome in its shared flag. When the license is valid and
 * the separate state flag is already true, it makes the fragment's loading overlay visible.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.fentara.enrollment.fields.BaseFormField
import kotlin.jvm.internal.Ref

class DriversLicenseValidationHandler(private val driversValid: Ref.BooleanRef,
                                      private val stateValid: Ref.BooleanRef,
                                      private val fragment: EditMonitoredInfoFragment) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(result: BaseFormField.ValidationResult) {
        if (result.isValid) {
            driversValid.element = true
            // The overlay appears only if the state result was set to true before this call,
            // because the state handler never shows it. The !! requires the fragment's view to
            // exist at this point.
            if (stateValid.element) fragment.view!!.findViewById<View>(R.id.flBaseLoading).visibility =
                View.VISIBLE
        } else {
            driversValid.element = false
            fragment.mDriversLicenseField?.errorTextView?.visibility = View.VISIBLE
            fragment.mDriversLicenseField?.setErrorMessage(result.errorMessage)
        }
    }
}
