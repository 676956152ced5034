/*
 * Shows a boolean enrollment element as a checkbox with an optional tooltip and an error line, and
 * keeps value matched to the box. refreshErrorView and requestFocus use views that onCreateView
 * assigns, so onCreateView must run first.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.text.HtmlCompat

import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class CheckboxFormField(element: EnrollmentElement) : BaseFormField<Boolean>(element) {

    override var value: Boolean = true

    lateinit var inputView: LinearLayout
    lateinit var checkBox: AppCompatCheckBox
    lateinit var tooltipView: TextView
    lateinit var errorView: TextView

    override fun onCreateView(context: Context): LinearLayout {
        inputView = LayoutInflater.from(context).inflate(R.layout.widget_enrollmentcheckbox, null) as LinearLayout
        checkBox = inputView.findViewById(R.id.checkbox_enrollmentcheckbox_checkbox)
        tooltipView = inputView.findViewById(R.id.textview_enrollmentcheckbox_tooltip)
        errorView = inputView.findViewById(R.id.textview_enrollmentcheckbox_errorview)

        checkBox.text = element.title?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

        if (element.tooltip == null) tooltipView.visibility = View.GONE
        else tooltipView.text = element.tooltip
        // The listener is attached before the initial state is applied, so any change made by the
        // next line also flows back into value.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked -> value = isChecked }
        checkBox.isChecked = value
        // With state saving off, the platform does not restore an old checked state over the box,
        // so value alone decides it.
        checkBox.isSaveEnabled = false
        errorView.isSaveEnabled = false

        return inputView
    }

    override fun refreshErrorView(errorMessage: String?) {
        errorView.text = errorMessage
        // A null or blank message hides the whole error container, not just its text.
        inputView.findViewById<FrameLayout>(R.id.framelayout_enrollmentcheckbox_errorcontainer).visibility = if (errorMessage.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun requestFocus() {
        inputView.requestFocus()
    }
}
