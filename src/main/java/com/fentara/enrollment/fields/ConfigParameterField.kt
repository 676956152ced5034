/*
 * Builds a single-line text input for an enrollment element, with a title, tooltip and error text,
 * and keeps value equal to the typed text. The element type sets the length limit, and a title of
 * logo link swaps in a tappable alternate label. refreshErrorView switches between error and
 * normal styling. It, requestFocus and setText all need onCreateView to have run first, because it
 * assigns the views and mContext.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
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

open class ConfigParameterField(element: EnrollmentElement) : BaseFormField<String>(element) {

    companion object {
        const val ZIP_CODE_MAX_LENGTH = 5
    }

    override var value: String = ""
    
    lateinit var mContext: Context
    lateinit var inputContainer: TextInputLayout
    lateinit var inputEditText: EditText
    lateinit var titleView: TextView
    lateinit var altTitle: TextView
    lateinit var tooltipView: TextView
    lateinit var errorTextView: TextView

    override fun onCreateView(context: Context): LinearLayout {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_configtextinput, null) as LinearLayout
        this.mContext = context
        altTitle = view.findViewById(R.id.txtvInfoLinkLabel)
        inputEditText = view.findViewById(R.id.edittext_configtextinput_inputview)
        inputEditText.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        titleView = view.findViewById(R.id.txtvTextInputFormLabel)
        tooltipView = view.findViewById(R.id.textview_configtextinput_tooltip)
        tooltipView.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        errorTextView = view.findViewById(R.id.textview_configtextinput_error)
        errorTextView.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        titleView.text = element.title
        tooltipView.text = element.tooltip

        // Any focus change resets the background to the selector, replacing whichever background
        // refreshErrorView last set.
        inputEditText.setOnFocusChangeListener { _, _ ->
            inputEditText.setBackgroundResource(R.drawable.config_edittext_selector)
        }

        // Every edit copies the full text into value and then calls onChangeFunction when one is
        // set.
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                value = s.toString()
                onChangeFunction?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })

        // Runs after the watcher is attached, so the initial text also passes through it.
        inputEditText.setText(value)
        inputEditText.isSaveEnabled = false

        if (element.type == "zip_code") {
            inputEditText.setMaxLength(ZIP_CODE_MAX_LENGTH)
        } else if (element.type == "phone") {

            // Applies only when the first constraint exists and has a max; for example, a max of
            // 10 allows 14 characters.
            element.constraints?.getOrNull(0)?.max?.let {
                // Four characters beyond the constraint's maximum
                inputEditText.setMaxLength(it + 4)

            }
        }

        // The match ignores case, so a title such as Logo Link also takes this branch.
        if (element.title?.toLowerCase() == "logo link") {
            titleView.visibility = View.GONE
            altTitle.compoundDrawables.forEach {
                it?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.black_opaque), PorterDuff.Mode.SRC_IN)
            }
            altTitle.text = element.title
            altTitle.visibility = View.VISIBLE
            altTitle.setOnClickListener {
                iconClickedListener?.let { clicked -> clicked() }
            }
        }

        return view
    }

    /**
     * Invoked when the alternate label is tapped, which is wired up only for the logo link title.
     */
    var iconClickedListener: (() -> Unit)? = null

    override fun refreshErrorView(message: String?) {
        if (message != null && !message.isBlank()) {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.SysCrticial), PorterDuff.Mode.DST)
            this.errorTextView.text = message
            this.errorTextView.visibility = View.VISIBLE
            tooltipView.visibility = View.GONE
        } else {
            inputEditText.setBackgroundResource(R.drawable.config_round_input_layout)
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.DST)
            this.errorTextView.text = ""
            // The tooltip comes back only when an error was showing, and INVISIBLE rather than
            // GONE keeps the error line's space.
            if (this.errorTextView.visibility == View.VISIBLE) {
                this.errorTextView.visibility = View.INVISIBLE
                tooltipView.visibility = View.VISIBLE
            }
        }
    }

    override fun requestFocus() {
        inputEditText.requestFocus()
    }

    /**
     * Goes through the text watcher, so value and onChangeFunction update as they do for typed
     * input.
     */
    fun setText(t: String) {
        inputEditText.setText(t)
    }
   
}
