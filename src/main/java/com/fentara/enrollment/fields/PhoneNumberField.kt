/*
 * Phone-number field whose view uses a phone keyboard with live formatting, while value keeps only
 * the digits of whatever is assigned to it.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.widget.LinearLayout
import com.fentara.dto.EnrollmentElement

open class PhoneNumberField(element: EnrollmentElement) : TextInputFormField(element) {
    override fun onCreateView(context: Context): LinearLayout {
        val widget = super.onCreateView(context)
        inputEditText.inputType = InputType.TYPE_CLASS_PHONE
        // Added before setText, so the initial digits are shown formatted too.
        inputEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        inputEditText.setText(value)
        return widget
    }

    override var value: String
        get() = super.value
        set(value) {
            // For example, "12-34 5" is stored as "12345".
            val regex = "[^\\d]".toRegex()
            val cleanValue = value.replace(regex, "")
            super.value = cleanValue
        }
}
