/*
 * Renders a date-of-birth input that is filled only through a date picker dialog, never by typing,
 * and stores the chosen date as an EnrollmentDob of year, month and day strings. onCreateView
 * inflates the layout and wires both focus and click on the EditText to launchDatePicker.
 * launchDatePicker opens a dialog seeded from the current value or today, capped at the current
 * time. Picking a date writes value and the MM/DD/YYYY text, while pickerOpen and the end icon are
 * reset by the set, Cancel-button and cancel paths. refreshErrorView uses the lateinit views and
 * context, so onCreateView must run before it.
 */
package com.fentara.enrollment.fields

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fentara.R
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDob
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.constraints.BaseConstraint
import com.fentara.enrollment.constraints.MaxAgeOneHundred
import com.fentara.enrollment.constraints.NotBlank
import java.util.Calendar

open class DobField(element: EnrollmentElement) :
    BaseFormField<EnrollmentDob?>(element) {

    /**
     * Stays null until the date-set callback runs; onCreateView reads it to restore the text when
     * the view is rebuilt.
     */
    override var value: EnrollmentDob? = null

    private var selectedDate: String? = " "

    /**
     * These views are assigned in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputTitle: TextView

    lateinit var inputEditText: EditText

    lateinit var errorTextView: TextView

    /**
     * Kept for refreshErrorView, which needs a context to resolve colours.
     */
    lateinit var mContext: Context

    /**
     * Flipped by every launchDatePicker call and cleared when a date is set or the dialog is
     * cancelled; it only picks the end icon and never stops a dialog from opening.
     */
    private var pickerOpen = false

    /**
     * toMutableList makes a new list, so the DOB rules below are appended to this field's copy
     * only.
     */
    override val constraints: MutableList<BaseConstraint> = super.constraints.toMutableList()

    init {
        // add DOB specific constraints
        constraints.add(
            NotBlank(
                EnrollmentConstraint(
                    message = "Date of Birth is Required",
                    type = "NotBlank"
                )
            )
        )
        constraints.add(MaxAgeOneHundred())
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(context: Context): LinearLayout {
        val inflater = LayoutInflater.from(context)
        // With a null root the XML root's layout params are not applied until a parent adds the
        // view.
        val layout = inflater.inflate(R.layout.widget_enrollmentdobinput, null) as LinearLayout
        mContext = context

        inputTitle = layout.findViewById(R.id.element_label)
        errorTextView = layout.findViewById(R.id.textview_enrollmentdobinput_error)
        inputEditText = layout.findViewById(R.id.edittext_enrollmentdobinput_inputview)
        // Together with showSoftInputOnFocus = false below, this keeps the soft keyboard from
        // appearing, so the picker is the only way to enter a date.
        inputEditText.setInputType(InputType.TYPE_CLASS_DATETIME)
        inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down_24_px, 0)

        //wire up the UI components
        inputTitle.text = element.title
        // Focus covers the first tap or moving in from another field, and click covers tapping
        // again while the field already has focus, so both open the picker.
        inputEditText.onFocusChangeListener = OnFocusChangeListener { v: View, hasFocus: Boolean ->
            setEditTextPadding(inputEditText, hasFocus)
            if (hasFocus) {

                // Both branches pass the stored value through; a null value makes the picker start
                // on today's date.
                if (value != null) {
                    launchDatePicker(context, value)
                } else {
                    launchDatePicker(context, null)
                }
            }
        }
        inputEditText.setOnClickListener { v: View? ->
            if (value != null) {
                launchDatePicker(context, value)
            } else {
                launchDatePicker(context, null)
            }
        }
        // A stored 1990/3/7 shows as 03/07/1990, and a null value leaves the text empty.
        selectedDate = value?.let { format(it) }
        inputEditText.setText(selectedDate)
        inputEditText.showSoftInputOnFocus = false
        setEditTextPadding(inputEditText, inputEditText.hasFocus())

        // With saving off, the framework does not restore old text over what value dictates.
        inputEditText.isSaveEnabled = false

        return layout
    }

    private fun launchDatePicker(context: Context, date: EnrollmentDob?) {


        // The up arrow shows while pickerOpen is true and the drop-down arrow otherwise.
        if (!pickerOpen) {
            pickerOpen = true
            inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_up_24_px,
                0
            )
        } else {
            pickerOpen = false
            inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_drop_down_24_px,
                0
            )
        }
        // cal is read only in the no-date branch, where it seeds the dialog with today.
        val cal = Calendar.getInstance()
        var datePicker: DatePickerDialog;
        if (date == null) {

            // DatePicker months are zero-based, so the callback adds 1; picking 7 March 1990
            // stores EnrollmentDob("1990", "3", "7") and shows 03/07/1990.
            datePicker = DatePickerDialog(
                context,
                R.style.DOBDialogTheme,
                { _: DatePicker?, year: Int, month: Int, day: Int ->
                    value =
                        EnrollmentDob(
                            year.toString(),
                            (month + 1).toString(),
                            day.toString()
                        )
                    inputEditText.setText(value?.let { format(it) })
                    pickerOpen = false
                    inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_drop_down_24_px,
                        0
                    )
                },
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DATE]
            )
            // Pressing Cancel also resets pickerOpen and the icon before the dialog is dismissed.
            datePicker.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Cancel",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            pickerOpen = false
                            inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_drop_down_24_px,
                                0
                            )
                            dialog?.dismiss()
                        }
                    }
                }
            )
            val now = System.currentTimeMillis()
            // Capping the picker at the current moment rules out a future birth date.
            datePicker.datePicker.maxDate = now
            // A back press or a tap outside the dialog reaches this listener rather than the
            // Cancel button handler, so the reset is repeated here.
            datePicker.setOnCancelListener {
                pickerOpen = false
                inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down_24_px, 0)
            }
            datePicker.show()
        } else {


            // The stored one-based month goes back to zero-based here, and each part must parse as
            // an Int or toInt throws NumberFormatException.
            datePicker = DatePickerDialog(
                context,
                R.style.DOBDialogTheme,
                { _: DatePicker?, year: Int, month: Int, day: Int ->
                    value =
                        EnrollmentDob(
                            year.toString(),
                            (month + 1).toString(),
                            day.toString()
                        )
                    inputEditText.setText(value?.let { format(it) })
                    pickerOpen = false
                    inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_drop_down_24_px,
                        0
                    )
                },
                date.year.toInt(),
                date.month.toInt() - 1,
                date.day.toInt()
            )


            datePicker.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "Cancel",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            pickerOpen = false
                            inputEditText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_drop_down_24_px,
                                0
                            )
                            dialog?.dismiss()
                        }
                    }
                }
            )
            val now = System.currentTimeMillis()
            datePicker.datePicker.maxDate = now
            datePicker.setOnCancelListener {
                pickerOpen = false
                inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down_24_px, 0)
            }
            datePicker.show()

        }

    }

    /**
     * A non-blank message shows the error styling and text; a null or blank message clears them.
     */
    override fun refreshErrorView(errorMessage: String?) {
        errorMessage.orEmpty().let { e ->
            if (!e.isBlank()) {
                inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
                inputEditText.background
                    .setColorFilter(
                        ContextCompat.getColor(mContext, R.color.error_red),
                        PorterDuff.Mode.DST
                    )
                errorTextView.text = e
                errorTextView.visibility = View.VISIBLE
            } else {
                inputEditText.setBackgroundResource(R.drawable.round_input_layout)
                inputEditText.background
                    .setColorFilter(
                        ContextCompat.getColor(mContext, R.color.transparent),
                        PorterDuff.Mode.DST
                    )
                errorTextView.text = ""
                // INVISIBLE, unlike GONE, keeps the error line's space so the layout does not
                // jump; a GONE view is left as it is.
                if (errorTextView.visibility == View.VISIBLE) {
                    errorTextView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun requestFocus() {
        inputEditText.requestFocus()
    }

    /**
     * Zero-pads month and day and pads the year to four digits, so year "1990", month "3", day "7"
     * gives 03/07/1990; a non-numeric part throws NumberFormatException.
     */
    private fun format(dob: EnrollmentDob): String {
        return String.format(
            "%02d/%02d/%04d",
            dob.month.toInt(),
            dob.day.toInt(),
            dob.year.toInt()
        )
    }
}
