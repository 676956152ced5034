package com.vellania.imc.utils

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText
import com.vellania.imc.utils.ext.maxLength
import java.util.Locale

object StringFormatting {
    /**
     * Formats the phone number depending on the user's locale
     * @param phone is the string in.
     * @return A String representation of a formatted phone number.
     */
    fun formatPhoneNumber(phone: String): String {
        // Formatting follows the device's region, so the same digits can format differently across
        // locales.
        val number = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().country)
        return number
    }

    /**
     * Removes a leading 1 from the given string.
     *
     * @param strToStrip is the value to strip.
     * @return the value without its leading 1.
     */
    fun removeFrontOne(strToStrip: String): String{
        if (strToStrip.startsWith("1")){
            // The prefix check guarantees that replaceFirst removes the leading character: "1555"
            // becomes "555", and "11" becomes "1".
            return strToStrip.replaceFirst("1", "")
        }
        return strToStrip
    }

    /**
     * Adjusts the max length of a phone EditText field and collapses a leading "11" to "1".
     *
     * @param mField is the text field where to apply the adjustment.
     */
    fun phoneRemoveFrontOnes(mField: EditText){
        // beforeTextChanged sees the text before the edit, so the limit set here reflects the
        // previous content. A leading 1 allows 16 characters, otherwise 14.
        mField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                if (text != null) {
                    if (text.startsWith("1")) {
                        //use new max length when country code present
                        mField.maxLength(16)
                    } else {
                        //use new max length without country code
                        mField.maxLength(14)
                    }
                }
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        //removes prefixed two ones (11) on a phone number.
        mField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.startsWith("11")) {
                        // Replacing inside afterTextChanged fires the watchers again. "111555"
                        // collapses to "11555" and then to "1555", stopping once the text no
                        // longer starts with "11".
                        with(SpannableStringBuilder(s.toString().replaceFirst("11", "1"))) {
                            s.replace(0, s.length, this)
                        }
                    }
                }
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
