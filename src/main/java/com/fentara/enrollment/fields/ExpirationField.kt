/*
 * Renders an expiration input in which typed digits are reshaped into MM/YY as the user types, and
 * each edit is parsed into the EnrollmentExpiration held in value. Constraints come from the
 * element's definitions: the "Expiration" type maps to ExpirationConstraint and the rest are built
 * by BaseConstraint.fromConstraintDefinition. A TextWatcher rewrites the Editable and guards
 * against its own edits with a flag. It then calls onChangeFunction after each change it handles.
 * onCreateView must run before refreshErrorView or requestFocus, because both use views it
 * assigns.
 */
package com.fentara.enrollment.fields

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fentara.R
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentExpiration
import com.fentara.enrollment.constraints.BaseConstraint
import com.fentara.enrollment.constraints.ExpirationConstraint
import com.fentara.util.FentaraPresenter
import com.fentara.util.setMaxLength
import kotlin.math.min

open class ExpirationField(
    element: EnrollmentElement,
    val presenter: FentaraPresenter
) :
    BaseFormField<EnrollmentExpiration?>(element) {

    override var value: EnrollmentExpiration? = null

    lateinit var inputTitle: TextView

    lateinit var inputEditText: EditText

    lateinit var errorTextView: TextView

    lateinit var mContext: Context

    /**
     * A null constraint list on the element gives an empty list, and the order follows the
     * element's definitions.
     */
    override val constraints: MutableList<BaseConstraint> =
        (element.constraints ?: emptyList())
            .map {
                if (it.type == "Expiration") {
                    ExpirationConstraint(it)
                } else {
                    BaseConstraint.fromConstraintDefinition(it)
                }
            }
            .toMutableList()

    @SuppressLint("SetTextI18n")
    override fun onCreateView(context: Context): LinearLayout {
        val inflater = LayoutInflater.from(context)
        // Reuses the DOB layout and its view ids; only the behaviour wired below differs.
        val layout = inflater.inflate(R.layout.widget_enrollmentdobinput, null) as LinearLayout
        mContext = context
        errorTextView = layout.findViewById(R.id.textview_enrollmentdobinput_error)
        inputEditText = layout.findViewById(R.id.edittext_enrollmentdobinput_inputview)
        inputTitle = layout.findViewById(R.id.element_label)
        inputEditText.inputType = InputType.TYPE_CLASS_DATETIME
        inputTitle.text = element.title
        // Five characters fit MM/YY exactly.
        inputEditText.setMaxLength(5)
        // The MM/YY hint shows only while the field has focus, and each change is posted 200 ms
        // after the focus event.
        inputEditText.onFocusChangeListener = OnFocusChangeListener { v: View, hasFocus: Boolean ->
            setEditTextPadding(inputEditText, hasFocus)
            if (hasFocus) {
                v.postDelayed({
                    inputEditText.hint = "MM/YY"
                }, 200)
            } else if (!hasFocus) {
                v.postDelayed({
                    inputEditText.hint = null
                }, 200)
            }
        }
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The clear and insert calls below fire this watcher again, so editing stops that
            // nested call from reformatting.
            private var editing = false
            private var backspaced = false
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An edit that inserts no characters counts as a deletion.
                backspaced = count == 0
            }

            override fun afterTextChanged(s: Editable) {
                if (editing) {
                    return
                }
                editing = true
                // Deletion skips reformatting and drops only a trailing slash, so backspacing 12/3
                // to 12/ leaves 12 instead of the formatter adding the slash back.
                if (backspaced && s.lastIndex >= 0) {
                    if (s[s.lastIndex] == '/') {
                        s.delete(s.lastIndex, s.lastIndex + 1)
                    }
                } else {
                    // Typing strips non-digits and reinserts the slash, so typing 1225 yields
                    // 12/25.
                    val cleaned = format(s)
                    s.clear()
                    s.insert(
                        0,
                        cleaned
                    )
                }
                // A complete value is formatted back into the text, so 12/25 round-trips to 12/25,
                // while value stays null until a two-digit year is present.
                value = stringToEnrollmentExpiration(s.toString())
                value?.let {
                    val formatted = format(it)
                    s.clear()
                    s.insert(0, formatted)
                }

                editing = false

                // Runs after the text has settled, including when value has just become null.
                onChangeFunction?.invoke()
            }

        })
        // Setting the text runs the watcher, which parses it into value again and calls
        // onChangeFunction.
        inputEditText.setText(value?.let { format(it) })
        setEditTextPadding(inputEditText, false)
        inputEditText.isSaveEnabled = false
        return layout
    }

    override fun refreshErrorView(errorMessage: String?) {
        if (!errorMessage.isNullOrBlank()) {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
            inputEditText.background
                .setColorFilter(
                    ContextCompat.getColor(mContext, R.color.error_red),
                    PorterDuff.Mode.DST
                )
            errorTextView.text = errorMessage
            errorTextView.visibility = View.VISIBLE
        } else {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout)
            inputEditText.background
                .setColorFilter(
                    ContextCompat.getColor(mContext, R.color.transparent),
                    PorterDuff.Mode.DST
                )
            errorTextView.text = ""
            if (errorTextView.visibility == View.VISIBLE) {
                errorTextView.visibility = View.INVISIBLE
            }
        }
    }

    override fun requestFocus() {
        inputEditText.requestFocus()
    }

    private fun format(s: CharSequence): String {
        // Keeps digits only and puts a slash after the first two, so 1 stays 1, 12 becomes 12/ and
        // 1225 becomes 12/25.
        var cleanString = s.replace("[^\\d]".toRegex(), "")
        if (cleanString.length >= 2) {
            val mm = cleanString.substring(0, 2)
            val yy = cleanString.substring(2)
            cleanString="$mm/$yy"
        }
        return cleanString.substring(0, min(cleanString.length, 10))
    }

    private fun format(expiration: EnrollmentExpiration): String {
        // Zero-pads both parts, so month "3" with year "25" gives 03/25; if either part is not
        // numeric, the raw month/year text is kept.
        var formatted = "${expiration.month}/${expiration.year}"

        try {
            formatted = String.format(
                "%02d/%02d",
                expiration.month.toInt(),
                expiration.year.toInt()
            )
        } catch (e: NumberFormatException) {
            // keep the unformatted month/year
        }

        return formatted
    }

    private fun stringToEnrollmentExpiration(stringExpiration: String): EnrollmentExpiration? {
        // Fewer than four characters cannot hold MM/YY. A missing slash or a year that is not
        // exactly two characters also gives null, so 12/5 gives null.
        if (stringExpiration.length < 4) {
            return null
        }
        val parts = stringExpiration.split("/")
        val month = parts[0]
        val year = parts.getOrNull(1) ?: return null
        if (year.length != 2) {
            return null
        }
        return EnrollmentExpiration(month, year)
    }

    /**
     * Each accessor reads through to value and is null while value is null.
     */
    val month get() = value?.month
    val year get() = value?.year
    /**
     * Prefixes 20 to the two-digit year, so year 25 gives 2025.
     */
    val fourYearValue get() = "20${value?.year}"
}
