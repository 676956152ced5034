/*
 * Numeric text field whose value keeps only digits: every non-digit is stripped from any string
 * assigned to value before the parent stores it.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement

open class PhoneCodeField(element: EnrollmentElement) : TextInputFormField(element) {
    override fun onCreateView(context: Context): LinearLayout {
        val widget = super.onCreateView(context)
        inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
        inputEditText.setText(value)
        return widget
    }

    override var value: String
        get() = super.value
        set(value) {
            // For example, "+44-1" becomes "441", and a string with no digits becomes empty.
            val regex = "[^\\d]".toRegex()
            val cleanValue = value.replace(regex, "")
            super.value = cleanValue
        }
}
