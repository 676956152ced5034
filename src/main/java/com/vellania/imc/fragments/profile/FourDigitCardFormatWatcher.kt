/*
 * Marks the card number in place after every edit. It first removes all existing DashSpan spans,
 * then re-adds one on each fourth character. The text itself never changes.
 */
package com.vellania.imc.fragments.profile

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher

class FourDigitCardFormatWatcher : TextWatcher {

    private val GROUP_SIZE = 4

    override fun afterTextChanged(s: Editable) {
        val spans = s.getSpans(0, s.length, DashSpan::class.java)
        for (span in spans)
            s.removeSpan(span)
        addSpans(s)
    }

    private fun addSpans(s: Editable) {
        // Start at 1 to prevent adding a dash at the beginning of string
        var i = 1
        // The last character never gets a span. For length 9 the spans cover indices 3 and 7. For
        // length 8 only index 3 is marked, because 8 is not less than 8.
        while (i * GROUP_SIZE < s.length) {
            s.setSpan(DashSpan(), i * GROUP_SIZE - 1, i * GROUP_SIZE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i++
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
