/*
 * Reuses the TextInputFormField view and, once the parent has built it, sets the input type to
 * email address so the keyboard offers an email layout.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement

open class EmailField(
    element: EnrollmentElement
) :
    TextInputFormField(element) {

    override fun onCreateView(context: Context): LinearLayout {
        val view: LinearLayout = super.onCreateView(context)
        inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        return view
    }
}
