/*
 * On a valid email result, when the fragment's fieldsValid() also passes, this shows the loading
 * overlay, has the host activity's view model add the new email value under the fragment's type,
 * and closes the fragment.
 */
package com.vellania.imc.fragments.profile

import android.view.View
import com.vellania.imc.R
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.fentara.enrollment.fields.BaseFormField

internal class AddMonitoredInfoItemFragmentEmailSaveHandler(
    private val fragment: AddMonitoredInfoItemFragment
) : (BaseFormField.ValidationResult) -> Unit {
    override fun invoke(validation: BaseFormField.ValidationResult) {
        if (validation.isValid && fragment.fieldsValid()) {
            fragment.view!!.findViewById<View>(R.id.flLoading).visibility = View.VISIBLE
            (fragment.activity as ModifiedMonitoredInfoActivity)
                .mViewModel.addElement(fragment.type,
                    fragment.newEmailField?.value)
            fragment.close()
        } else {
            // This branch is also reached when the result is valid but fieldsValid() fails;
            // without a message, nothing is shown.
            if (validation.errorMessage.isNullOrEmpty()) {
                return
            }
            // The same message goes under both the new and confirmation email fields.
            fragment.newEmailField?.errorTextView?.visibility = View.VISIBLE
            fragment.newEmailField?.errorMessage = validation.errorMessage
            fragment.confirmEmailField?.errorTextView?.visibility = View.VISIBLE
            fragment.confirmEmailField?.errorMessage = validation.errorMessage
        }
    }
}
