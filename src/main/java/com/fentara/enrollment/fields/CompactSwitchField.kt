/*
 * Presents a boolean element as a compact switch and reports each flip both to value and to at
 * most one optional callback. This field never shows errors.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class CompactSwitchField(element: EnrollmentElement) : BaseFormField<Boolean>(element) {

    override var value: Boolean = false

    var switchFlippedListener: ((Boolean) -> Unit)? = null

    lateinit var inputView: View
    lateinit var `switch`: SwitchCompat


    override fun refreshErrorView(error: String?) {
        // no-op
    }

    override fun onCreateView(context: Context): View {
        inputView = LayoutInflater.from(context).inflate(R.layout.widget_enrollment_compact_switch, null)
        `switch` = inputView.findViewById(R.id.enrollment_compact_switch)
        // Value is updated before the callback runs, so a callback that reads value sees the new
        // state.
        `switch`.setOnCheckedChangeListener { _, isChecked ->
            value = isChecked
            switchFlippedListener?.invoke(isChecked)
        }
        `switch`.isChecked = value
        return inputView
    }

    override fun requestFocus() {
        inputView.requestFocus()
    }
    
    /**
     * Holds a single callback, so calling this again replaces the previous one.
     */
    fun setOnSwitchFlippedListener(function: ((Boolean) -> Unit)) {
        switchFlippedListener = function
    }
}
