/*
 * Binds a Boolean field to a switch in an inflated layout, copying each flip into value and
 * passing it to switchFlippedListener. onCreateView must run before setLabel or requestFocus,
 * since both use views that are lateinit and set only there.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class SwitchField(element: EnrollmentElement) : BaseFormField<Boolean>(element) {

    override var value: Boolean = false

    lateinit var inputView: View
    lateinit var switch: SwitchCompat
    lateinit var switchText: TextView

    var switchFlippedListener: ((checked: Boolean) -> Unit)? = null

    override fun onCreateView(context: Context): View {
        inputView = LayoutInflater.from(context).inflate(R.layout.widget_enrollment_switch, null)
        switchText = inputView.findViewById(R.id.enrollment_switch_text)
        switch = inputView.findViewById(R.id.enrollment_switch)
        switch.setOnCheckedChangeListener { _, isChecked ->
            value = isChecked
            switchFlippedListener?.invoke(isChecked)
        }
        // The change listener is attached first, so if this assignment changes the switch's state,
        // it writes value back and also calls switchFlippedListener.
        switch.isChecked = value
        return inputView
    }

    fun setLabel(title: CharSequence) {
        switchText.text = title
    }

    /**
     * There is no error view, so messages are ignored.
     */
    override fun refreshErrorView(errorMessage: String?) { /* noop */ }

    override fun requestFocus() {
        inputView.requestFocus()
    }

    fun setOnSwitchFlippedListener(listener: (checked: Boolean) -> Unit) {
        switchFlippedListener = listener
    }
}
