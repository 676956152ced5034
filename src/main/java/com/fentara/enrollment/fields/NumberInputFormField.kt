/*
 * Reuses the view built by TextInputFormField and switches its keyboard to digits by setting a
 * number input type.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement

open class NumberInputFormField(element: EnrollmentElement) : TextInputFormField(element) {
    override fun onCreateView(context: Context): LinearLayout {
        val widget = super.onCreateView(context)
        // Set after super, so it replaces the parent's type.
        inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
        return widget
    }
}
