/*
 * Reuses the view built by TextInputFormField and then sets its input type to plain text.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement
import com.fentara.util.RxUserValidator

open class MemberValidationFormField(element: EnrollmentElement,
                                val rxUserValidator: RxUserValidator?
) : TextInputFormField(element) {
    override fun onCreateView(context: Context): LinearLayout {
        val widget = super.onCreateView(context)
        // Runs after super, so it replaces whatever type the parent set.
        inputEditText.inputType = InputType.TYPE_CLASS_TEXT
        return widget
    }
}
