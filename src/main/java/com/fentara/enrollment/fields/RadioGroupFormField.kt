/*
 * Shows a restricted-choice field as a group of radio buttons, one per inherited
 * display-text/value pair. onCreateView must run before refreshErrorView or any view property is
 * used, because those are lateinit and set only there. A click that leaves a button checked stores
 * that pair's value in the field and passes the pair to itemSelectedListener.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class RadioGroupFormField(element: EnrollmentElement) : RestrictedChoiceFormField(element) {

    lateinit var inputView: LinearLayout
    lateinit var radioGroup: RadioGroup
    lateinit var errorView: TextView
    lateinit var tooltipView: TextView

    var itemSelectedListener: ((title: String, value: String) -> Unit)? = null

    override fun onCreateView(context: Context): View {
        inputView = LayoutInflater.from(context).inflate(R.layout.widget_enrollmentradiogroup, null) as LinearLayout

        radioGroup = inputView.findViewById(R.id.radiogroup_enrollmentradioinput_radiocontainer)
        errorView = inputView.findViewById(R.id.textview_enrollmentradioinput_errorview)
        tooltipView = inputView.findViewById(R.id.textview_enrollmentradioinput_tooltip)
        tooltipView.text = element.tooltip

        for (choice in choices) {
            val radioButton = AppCompatRadioButton(context)
            // The button joins the group before it can be checked below, so the group's
            // one-checked rule applies to it.
            radioGroup.addView(radioButton)
            radioButton.setTextColor(context.resources.getColor(R.color.black_opaque))
            radioButton.textSize = 16f
            radioButton.text = choice.first
            radioButton.setOnClickListener {
                // Clicking a radio button that is already checked leaves it checked, so a repeat
                // click sends the same pair to the listener again.
                if (radioButton.isChecked) {
                    value = choice.second
                    itemSelectedListener?.invoke(choice.first, choice.second)
                }
            }
            // With state saving off, the checked button comes only from value each time the view
            // is built, not from restored view state.
            radioButton.isSaveEnabled = false
            // If two choices share a value, each is checked in turn and the group keeps only the
            // later one.
            if (choice.second == value) {
                radioButton.isChecked = true
            }
        }
        radioGroup.isSaveEnabled = false
        errorView.isSaveEnabled = false

        // Drop the listener once the view leaves the window so it does not outlive the screen
        inputView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) { /* noop */ }

            override fun onViewDetachedFromWindow(v: View?) {
                itemSelectedListener = null
            }
        })
        return inputView
    }

    override fun requestFocus() { /* noop */ }

    /**
     * Always false, so the inherited choices getter adds no None entry for a radio group.
     */
    override val clearable: Boolean
        get() = false

    /**
     * A null or blank message hides the whole error container, and any other text shows it.
     */
    override fun refreshErrorView(errorMessage: String?) {
        errorView.text = errorMessage
        (inputView.findViewById<FrameLayout>(R.id.framelayout_enrollmentradioinput_errorcontainer)).visibility = if (errorMessage.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setOnSelectedListener(listener: (title: String, value: String) -> Unit) {
        itemSelectedListener = listener
    }
}
