/*
 * Shows a field whose value is picked from a modal popup list of name suffixes anchored to a text
 * view. onCreateView inflates the layout, sets the lateinit views, wires the popup and shows the
 * label for the current value, and a pick writes its code into value. refreshErrorView and
 * requestFocus need onCreateView to have run first.
 */
package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.fentara.R
import com.fentara.dto.EnrollmentElement
import com.fentara.util.FontsettingsTypeface
import java.util.SortedMap

open class ListPopupFormField(element: EnrollmentElement) : RestrictedChoiceFormField(element) {

    lateinit var mContext: Context
    lateinit var inputEditText: TextView
    lateinit var titleView: TextView
    lateinit var tooltipView: TextView
    lateinit var errorTextView: TextView
    lateinit var listPopup: ListPopupWindow

    companion object {
        /**
         * Sorted by key, so the list runs II, III, IV, Jr, Sr. Each key is the stored code and
         * each value is the label shown.
         */
        val suffixes: SortedMap<String, String> = sortedMapOf("Jr" to "JR",
                "Sr" to "SR",
                "II" to "II",
                "III" to "III",
                "IV" to "IV"
        )
    }

    /**
     * Rebuilt on every read with the label first and the code second, so Jr becomes Pair("JR",
     * "Jr"). The fixed map order keeps positions from separate reads aligned.
     */
    override val choices: ArrayList<Pair<String, String>>
    get() {
        val choices = ArrayList<Pair<String, String>>(suffixes.size)
        suffixes.forEach { entry ->
            choices.add(Pair(entry.value, entry.key))
        }
        return ArrayList(choices)
    }


    override fun onCreateView(context: Context): LinearLayout {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_enrollmentpopupinput, null) as LinearLayout
        mContext = context

        inputEditText = view.findViewById(R.id.edittext_enrollmentpopupinput_inputview)
        inputEditText.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        titleView = view.findViewById(R.id.txtvPopupInputFormLabel)
        tooltipView = view.findViewById(R.id.textview_enrollmentpopupinput_tooltip)
        errorTextView = view.findViewById(R.id.textview_enrollmentpopup_error)

        titleView.text = element.title
        titleView.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        tooltipView.text = element.tooltip
        tooltipView.typeface = FontsettingsTypeface.clearTypeFace(mContext)

        listPopup = ListPopupWindow(context)
        listPopup.isModal = true
        listPopup.anchorView = inputEditText
        listPopup.setAdapter(ArrayAdapter(context, R.layout.popup_item_enrollment, choices.map { choice -> choice.first }))

        // A pick equal to noneChoice blanks the text, otherwise the label is shown. Value takes
        // the code either way, so picking SR stores Sr.
        listPopup.setOnItemClickListener { _, _, position, _ ->
            if(choices[position] == noneChoice) {
                inputEditText.setText("")
            } else {
                inputEditText.setText(choices[position].first)
            }
            value = choices[position].second
            listPopup.dismiss()
        }

        inputEditText.setOnClickListener {
            if(!listPopup.isShowing)
                listPopup.show()
        }

        // Maps the stored code back to its label, so Sr shows SR. An unmatched code gives
        // setText(null), which leaves the view empty. A clearable field with an empty value is
        // left blank.
        if(!clearable || value.isNotEmpty()) {
            val tuple = choices.find { choice ->
                choice.second == value
            }
            inputEditText.setText(tuple?.first)
        }

        // Keeps Android from restoring the view's own text, so the label is set only from value
        // and from picks.
        inputEditText.isSaveEnabled = false

        return view
    }

    override fun refreshErrorView(errorMessage: String?) {
        if (!errorMessage.isNullOrBlank()) {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout_error)
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.SysCrticial), PorterDuff.Mode.DST)
            errorTextView.text = errorMessage
            errorTextView.typeface = FontsettingsTypeface.clearTypeFace(mContext)
            errorTextView.visibility = View.VISIBLE
            tooltipView.visibility = View.GONE
        } else {
            inputEditText.setBackgroundResource(R.drawable.round_input_layout)
            inputEditText.background.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.DST)
            errorTextView.text = ""
            tooltipView.visibility = View.VISIBLE
            if (errorTextView.visibility == View.VISIBLE) {
                // INVISIBLE rather than GONE, so after an error the row keeps its space.
                errorTextView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Focusing this field opens its list instead.
     */
    override fun requestFocus() {
        if(!listPopup.isShowing)
            listPopup.show()
    }

}
