/*
 * Keeps a social security number stored as digits only, while the box shows it masked and grouped
 * with dashes. onCreateView adds a phone keypad, the masking transformation and a watcher that
 * regroups the text on each edit. It then loads the current value, which passes once through that
 * watcher.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.view.View
import android.widget.LinearLayout

import com.fentara.dto.EnrollmentElement

import kotlin.math.min

open class SsnField(element: EnrollmentElement) : TextInputFormField(element) {

    override var value: String
        get() = super.value
        set(newValue) {
            // Non-digits, such as the dashes the watcher inserts, are dropped, so "123-45-6789" is
            // stored as "123456789".
            super.value = newValue.replace(Regex("[^\\d]"), "")
        }

    override fun onCreateView(context: Context): LinearLayout {
        val inputLayout = super.onCreateView(context)
        inputEditText.inputType = InputType.TYPE_CLASS_PHONE
        inputEditText.transformationMethod = ssnTransformation
        // Reformats the text as the user types; on backspace only a trailing dash is removed
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The s.replace call below fires this watcher again, and the flag makes that
                // nested call return at once.
                if (editing) return
                editing = true
                if (backspaced && s.isNotEmpty() && s.last() == '-') {
                    s.delete(s.lastIndex, s.lastIndex + 1)
                }
                else if (!backspaced) {
                    val formatted = format(s)
                    s.replace(0, s.length, formatted)
                }
                editing = false
            }

            private var backspaced = false
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A change that inserts no characters is taken as a deletion.
                backspaced = (count == 0)
            }

            private var editing = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /*no-op*/
            }
        })
        // value holds only digits, so the watcher formats it: "123456789" is shown as
        // "123-45-6789".
        inputEditText.setText(value)
        return inputLayout
    }

    /**
     * Inserts the dash after the fifth digit first and then after the third, so the first insert
     * does not shift the second position: "123456789" becomes "12345-6789" and then "123-45-6789".
     * Exactly three or five digits leave a trailing dash ("123" gives "123-"). Text is cut at
     * eleven characters, so a tenth digit is dropped.
     */
    private fun format(s: CharSequence): String {
        var stripped = s.replace(Regex("[^\\d]"), "")
        if (stripped.length >= 5) {
            val part1 = stripped.substring(0, 5)
            val part2 = stripped.substring(5, stripped.length)
            stripped = part1 + '-' + part2
        }
        if (stripped.length >= 3) {
            val part1 = stripped.substring(0, 3)
            val part2 = stripped.substring(3, stripped.length)
            stripped = part1 + '-' + part2
        }
        return stripped.substring(0, min(stripped.length, 11))
    }


    // Shows every digit as a bullet while keeping other characters visible
    class SsnCharSequence(var source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char {
            val value = source[index]
            if (value in '0'..'9') return '\u2022'
            return value
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return SsnCharSequence(source.subSequence(startIndex, endIndex))
        }

        /**
         * Returns the masked text, not the digits of source.
         */
        override fun toString() = String(CharArray(length) { get(it) })
    }

    val ssnTransformation: TransformationMethod = object : TransformationMethod {
        override fun getTransformation(source: CharSequence, view: View?): CharSequence {
            return SsnCharSequence(source)
        }

        override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) { /* noop */ }
    }
}
