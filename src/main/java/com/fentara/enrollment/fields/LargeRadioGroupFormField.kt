/*
 * Renders a choice field as a vertical group of large radio buttons, one per key/value pair in
 * choices, with the key as the HTML label and the value stored on selection. A click on a checked
 * button sets the field value and reports the pair to the optional selection listener. The initial
 * check comes only from the current field value. The listener is dropped when the view leaves the
 * window, so it has to be set again after the view is reattached.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class LargeRadioGroupFormField(element: EnrollmentElement) :
    RestrictedChoiceFormField(element) {

  lateinit var inputView: LinearLayout
  lateinit var radioGroup: RadioGroup

  lateinit var errorView: TextView

  lateinit var tooltipView: TextView

  /**
   * Receives the choice key and value of each user selection; null means no one is notified.
   */
  var itemSelectedListener: ((key: String, value: String) -> Unit)? = null

  override val clearable: Boolean
    get() = false

  override fun onCreateView(context: Context): View {
    inputView =
        LayoutInflater.from(context).inflate(R.layout.widget_enrollmentlargeradiogroup, null)
            as LinearLayout

    radioGroup = inputView.findViewById(R.id.rgEnrollmentLargeRadioInputRadioContainer)
    errorView = inputView.findViewById(R.id.txtvEnrollmentLargeRadioInputErrorview)
    tooltipView = inputView.findViewById(R.id.txtvEnrollmentLargeRadioInputTooltip)
    tooltipView.text = element.tooltip
    choices.forEach { choice ->
      val key = choice.first
      val value = choice.second

      val button = setupRadioButton(context, key)
      radioGroup.addView(button)

      button.setOnClickListener {
        if (button.isChecked) {
          this.value = value
          itemSelectedListener?.invoke(key, value)
        }
      }

      // The check state comes from the field value, not from saved view state
      button.isSaveEnabled = false
      if (value == this.value) {
        button.isChecked = true
      }
    }

    // Same for the group and the error text, so the error shows only what refreshErrorView last
    // set.
    radioGroup.isSaveEnabled = false
    errorView.isSaveEnabled = false

    inputView.addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
          override fun onViewAttachedToWindow(v: View) {}

          override fun onViewDetachedFromWindow(v: View) {
            itemSelectedListener = null
          }
        })

    return inputView
  }

  private fun setupRadioButton(context: Context, buttonText: String): AppCompatRadioButton {
    val scale = context.resources.displayMetrics.density
    val button =
        AppCompatRadioButton(context).apply {
          text = Html.fromHtml(buttonText, Html.FROM_HTML_MODE_COMPACT)
          // More than two choices gives shorter 72dp rows with vertical padding; one or two
          // choices get 96dp rows with only start padding.
          val buttonHeight = if (choices.size > 2) 72 else 96

          if (choices.size > 2) {
            // Converts dp to px, rounding half up: at density 2.0, 24dp gives 48.5, truncated to
            // 48 px, and a 72dp height gives 144 px.
            val frontPadding = (24 * scale + 0.5f).toInt()
            val verticalPadding = (16 * scale + 0.5f).toInt()
            setPadding(frontPadding, verticalPadding, 0, verticalPadding)
          } else {
            val frontPadding = (24 * scale + 0.5f).toInt()
            setPadding(frontPadding, 0, 0, 0)
          }
          layoutParams =
              RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  (buttonHeight * scale + 0.5f).toInt())
          background = context.getDrawable(R.drawable.custom_verification_radio_button_bg_unclicked)
          // Removes the standard radio circle; the indicator is drawn as an end drawable instead.
          buttonDrawable = null
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_button_inset, 0)
        }
    return button
  }

  override fun requestFocus() {}

  override fun refreshErrorView(errorMessage: String?) {
    errorView.text = errorMessage
    // A null or blank message hides the whole error container, not only the text.
    inputView.findViewById<FrameLayout>(R.id.flEnrollmentLargeRadioInputErrorcontainer).visibility =
        if (errorMessage.isNullOrBlank()) View.GONE else View.VISIBLE
  }

  fun setOnSelectedListener(listener: (key: String, value: String) -> Unit) {
    itemSelectedListener = listener
  }
}
