package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fentara.R
import com.fentara.dto.EnrollmentElement
import com.fentara.util.FontsettingsTypeface
import com.fentara.util.setMaxLength
import com.google.android.material.textfield.TextInputLayout

/**
 * Renders an editable text input.
 */
open class TextInputFormField(element: EnrollmentElement) : BaseFormField<String>(element) {

    /**
     * Reference to the inner edit text.
     */
    @get:JvmName("inputEditTextProperty")
    lateinit var inputEditText : EditText

    fun getInputEditText() = inputEditText

    /**
     * Reference to the text input container.
     */
    lateinit var inputContainer : TextInputLayout

    /**
     * Reference to the title view.
     */
    lateinit var titleView : TextView

    /**
     * Reference to the tool tip view.
     */
    lateinit var tooltipView : TextView

    /**
     * Reference to the error view.
     */
    @get:JvmName("errorTextViewProperty")
    lateinit var errorTextView : TextView

    fun getErrorTextView() = errorTextView

    /**
     * Reference to the current context (for this widget).
     */
    lateinit var mContext : Context

    /**
     * The current text entered.
     */
    override var value : String = ""

    /**
     * @inheritDoc
     *
     * Creates the view. It consists of the following parts:
     *
     *  - A container
     *  - A text header
     *  - A text input
     *  - A tool tip
     *  - A text below the input area that gets populated with the error if there is one.
     */
    override fun onCreateView(context: Context): LinearLayout {
        // Inflate the xml layout for this widget into its root view.
        val rootView = LayoutInflater.from(context).inflate(R.layout.widget_enrollmenttextinput, null) as LinearLayout
        // Kept for refreshErrorView, which resolves colors from it; an error refresh before this
        // view is created would hit an uninitialized lateinit.
        mContext = context

        // Find the edit text inside of the root view.
        inputEditText = rootView.findViewById(R.id.edittext_enrollmenttextinput_inputview)
        // The same font helper is applied to the input, title, tooltip and error text so they all
        // share one typeface.
        inputEditText.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        // Find the TextView we want to set the value for in the root view.
        titleView = rootView.findViewById(R.id.txtvTextInputFormLabel)
        titleView.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        // Find the TextView for the tool tip
        tooltipView = rootView.findViewById(R.id.textview_enrollmenttextinput_tooltip)
        tooltipView.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        // Find the TextView for the error
        errorTextView = rootView.findViewById(R.id.textview_enrollmenttextinput_error)
        errorTextView.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        // Set the title and tool tip from the element
        titleView.text = element.title
        tooltipView.text = element.tooltip

        // When the focus changes, just reset the background of the input to what we want it to be.
        inputEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            inputEditText.setBackgroundResource(R.drawable.edittext_selector)
        }

        // When the input changes, store the text as the value and call
        // onChangeFunction, if not null.
        inputEditText.addTextChangedListener(object : TextWatcher {

            /**
             * Updates the current value and calls onChangeFunction if set.
             */
            override fun afterTextChanged(s: Editable) {
                // This runs for text set from code as well as typed text, so value already holds
                // the new text when onChangeFunction is called.
                value = s.toString()
                onChangeFunction?.invoke()
            }

            /**
             * @inheritDoc
             */
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing here.
            }

            /**
             * @inheritDoc
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing here.
            }
        })

        // Set the initial value of the input.
        inputEditText.setText(value)
        // Every field inflates the same layout and view IDs, so saved state would be restored by
        // ID across fields; with saving off, the text comes only from value.
        inputEditText.isSaveEnabled = false

        // Types are matched exactly; other types get no length limit. For phone, the limit is the
        // first constraint's max plus four, e.g. max 10 allows 14 characters. With no constraints
        // or no max, there is no limit.
        if (element.type == "zip_code") {
            // Limit the length of the input if this is a zip code field.
            this.inputEditText.setMaxLength(ZIP_CODE_MAX_LENGTH)
        } else if (element.type == "phone") {
            // Set the input edit text max length equal to the max length of the phone number plus four.
            if (element.constraints?.getOrNull(0)?.max != null) { this.inputEditText.setMaxLength(element.constraints!![0].max!! + 4) }
        }
        return rootView
    }

    /**
     * @inheritDoc
     */
    override fun refreshErrorView(errorMessage: String?) {
        // A non-blank message means there is an error.
        if (!errorMessage.isNullOrBlank()) {
            // Set the background of the edittext box
            inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
            // With Mode.DST the filter keeps the drawable's own pixels, so the error look comes
            // from the background resource itself.
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.SysCrticial), PorterDuff.Mode.DST)
            errorTextView.text = errorMessage
            errorTextView.visibility = View.VISIBLE
            // The error text takes the tooltip's place while an error is shown.
            tooltipView.visibility = View.GONE
        } else {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout)
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.DST)
            errorTextView.text = ""
            if (errorTextView.visibility == View.VISIBLE) {
                // INVISIBLE keeps the error line's space so the form does not shift. A view that
                // was never shown keeps its current visibility.
                errorTextView.visibility = View.INVISIBLE
                // The tooltip returns once the error it gave way to is cleared.
                tooltipView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * @inheritDoc
     */
    override fun requestFocus() {
        // Gaining focus fires the focus listener, which swaps an error background for
        // edittext_selector while the error text stays.
        inputEditText.requestFocus()
    }

    /**
     * Set the text
     */
    fun setText (t : String) {
        // This goes through the text watcher, so value and onChangeFunction update just as they do
        // for typing.
        inputEditText.setText (t)
    }

    /**
     * Constants for this field.
     */
    companion object {
        /**
         *  Maximum number of characters in a zip code field.
         */
        const val ZIP_CODE_MAX_LENGTH = 5
    }

}
