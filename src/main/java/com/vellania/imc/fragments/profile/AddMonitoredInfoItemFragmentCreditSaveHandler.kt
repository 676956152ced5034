/*
 * On a valid credit result, this shows the loading overlay, has the host activity's view model add
 * the credit field value under the fragment's type, then closes the fragment. An invalid result
 * puts its message on the credit field.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.fentara.enrollment.fields.BaseFormField

internal class AddMonitoredInfoItemFragmentCreditSaveHandler(
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(validation: BaseFormField.ValidationResult) {
        if (validation.isValid) {
            // The cast below requires the host activity to be a ModifiedMonitoredInfoActivity.
            fragment.view!!.findViewById<View>(R.id.flLoading).visibility = View.VISIBLE
            (fragment.activity as ModifiedMonitoredInfoActivity)
                .mViewModel.addElement(fragment.type, fragment.mCreditField?.value)
            fragment.close()
        } else {
            // An invalid result without a message leaves the field display untouched.
            if (validation.errorMessage.isNullOrEmpty()) {
                return
            }
            fragment.mCreditField?.errorTextView?.visibility = View.VISIBLE
            fragment.mCreditField?.errorMessage = validation.errorMessage
        }
    }
}
