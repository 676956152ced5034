package com.fentara.enrollment.fields

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.fentara.R
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.constraints.BaseConstraint
import io.reactivex.Single

/**
 * Abstract class representing the basis of all generic, enrollment form inputs
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
abstract class BaseFormField<T>(protected val element: EnrollmentElement) {

    var onChangeFunction: (() -> Unit)? = null
        @JvmName("setOnChangeFunctionProperty") set

    fun setOnChangeFunction(function: (() -> Unit)?) { onChangeFunction = function }

    open var customAttributeObject: Any? = null

    /**
     * The error message to display on the field, if any
     */
    var errorMessage: String? = null
        @JvmName("setErrorMessageProperty") set(value) {
            // Stored first so a later inflate re-shows the same message.
            field = value
            refreshErrorView(value)
        }

    fun setErrorMessage(message: String?) { errorMessage = message }

    /**
     * The constraints, if any, the [value] of a specific implementing field class need follow.
     */
    open val constraints: List<BaseConstraint> =
        element.constraints.orEmpty().map {
            // Built once from the element. Subclasses override this to build some types
            // themselves.
            BaseConstraint.fromConstraintDefinition(it)
        }.toMutableList()

    /**
     * The ID associated with this field instance
     */
    val id = element.id

    /**
     * Title for the field
     */
    val title = element.title

    /**
     * An implementation must return the [View] which represents this enrollment field
     */
    protected abstract fun onCreateView(context: Context): View

    /**
     * The value of the input, updated upon user interaction.
     */
    abstract var value: T

    /**
     * Paddings are read before onCreateView so setEditTextPadding uses real sizes; before this
     * they are all 0.
     */
    open fun inflateFormView(context: Context, customAttributeObject: Any? = null): View {
        sidePadding = context.resources.getDimensionPixelSize(R.dimen.centered_text_edit_side_padding)
        filledTopPadding = context.resources.getDimensionPixelSize(R.dimen.centered_text_edit_filled_top_padding)
        emptyTopPadding = context.resources.getDimensionPixelSize(R.dimen.centered_text_edit_empty_top_padding)
        filledBottomPadding = context.resources.getDimensionPixelSize(R.dimen.centered_text_edit_filled_bottom_padding)
        emptyBottomPadding = context.resources.getDimensionPixelSize(R.dimen.centered_text_edit_empty_bottom_padding)

        return onCreateView(context).apply {
            // Stored before customizeAttributes so an override can read either the argument or the
            // property.
            this@BaseFormField.customAttributeObject = customAttributeObject
            customizeAttributes(customAttributeObject)
            // Re-applies any error set before the view existed.
            refreshErrorView(errorMessage)
        }
    }

    open fun customizeAttributes(customAttributeObject: Any?) {
    }

    abstract fun requestFocus()

    private var sidePadding: Int = 0
    private var filledTopPadding: Int = 0
    private var emptyTopPadding: Int = 0
    private var filledBottomPadding: Int = 0
    private var emptyBottomPadding: Int = 0

    protected abstract fun refreshErrorView(errorMessage: String?)

    open fun validate(): Single<ValidationResult> {
        // Every constraint is checked, not just the first, so all failing messages are gathered.
        val invalidConstraints = constraints.filterNot {
            it.isValid(value)
        }
        val isValid = invalidConstraints.isEmpty()
        // One message per line, with the trailing newline trimmed: failures "A" and "B" give
        // "A\nB". A valid field gets "" rather than null.
        val errorMessage = invalidConstraints.map(BaseConstraint::message).fold("") { acc, message ->
            "$acc$message\n"
        }.trim()
        // Completes at once. Being open and returning Single lets a subclass validate
        // asynchronously.
        return Single.just(ValidationResult(this, isValid, errorMessage))
    }

    override fun toString() = "BaseFormField(id=[${this.id}], value=[$value])"

    open class ValidationResult(val field: BaseFormField<*>, @get:JvmName("isValidProperty") val isValid: Boolean, val errorMessage: String?) {
        fun isValid() = isValid

        override fun toString() =
            "ValidationResult(field.id=[${field.id}], value=[${field.value}], isValid=[$isValid], errorMessage?=[$errorMessage])"
    }

    /**
     * An unfocused empty field uses the empty paddings. Focus or any text switches to the filled
     * paddings.
     */
    fun setEditTextPadding(inputEditText: EditText, hasFocus: Boolean) {
        // Add padding for the text above and below the editText, so that the cursor is displayed centered vertically
        if (!hasFocus && TextUtils.isEmpty(inputEditText.text)) {
            inputEditText.setPadding(
                sidePadding,
                emptyTopPadding,
                sidePadding,
                emptyBottomPadding
            )
        } else {
            inputEditText.setPadding(
                sidePadding,
                filledTopPadding,
                sidePadding,
                filledBottomPadding
            )
        }
        // Force the keyboard open
        val imm = inputEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Runs on focus loss as well as gain. SHOW_IMPLICIT is a request the system may ignore.
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
    }

}
