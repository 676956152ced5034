/*
 * Builds a radio group with one large row per text, using the text and id lists given to the
 * constructor. When a row is checked, it takes the given color, every other row turns gray, and
 * the listener receives the checked id's resource entry name. Rows are created once in init, after
 * the layout is inflated, so the lazily bound group exists before rows are added.
 */
package com.fentara.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.fentara.R

open class LargeRadioButton @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyle : Int = 0,
    val listener : RadioGroupListener?,
    val buttonTexts : List<SpannableString>?,
    val buttonIds : List<Int>?,
    val buttonColor : Int
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Pixels per dp, used for the "dp × scale + 0.5" rounding below.
     */
    private val scale = context.resources.displayMetrics.density
    val radioGroup : RadioGroup by bind(R.id.verification_radiogroup)

    /**
     * Resource entry name of the last checked id; reading it before any row is checked throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selection : String

    /**
     * Setting any click listener installs the group's checked-change handler, which recolors every
     * row and then reports the selection.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until radioGroup.childCount) {
                val radioButton = radioGroup.getChildAt(i) as RadioButton
                // The checked id must be a resource id, since getResourceEntryName throws for ids
                // it cannot find.
                if (radioButton.id == checkedId){
                    // checked row takes the button color
                    selection = resources.getResourceEntryName(checkedId)
                    radioButton.buttonTintList = ColorStateList.valueOf(buttonColor)
                } else {
                    // row is gray
                    radioButton.buttonTintList = ColorStateList.valueOf(Color.GRAY)
                }
            }
            // Called after the loop, so the callback sees the name stored for the newly checked
            // row.
            listener?.radioGroupCallback(selection)
        }
    }

    override fun callOnClick() : Boolean {
        return radioGroup.callOnClick()
    }

    init {
        // Inflation has to come before setupRadioButtons, because the lazy radioGroup looks up its
        // view on first access.
        LayoutInflater.from(context).inflate(R.layout.widget_verification_radiogroup, this, true)

        setupRadioButtons()
    }

    fun setupRadioButtons() {
        // Rows are built only when both lists are present; each text's id is taken from the same
        // position in buttonIds.
        if (buttonTexts != null && buttonIds != null) {
            for (buttonText in buttonTexts) {
                val radioButton = RadioButton(context)
                radioButton.text = buttonText
                radioButton.id = buttonIds[buttonTexts.indexOf(buttonText)]
                // dp values converted to pixels
                radioButton.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (96*scale + 0.5f).toInt())
                // Example at density 2.0: padding is left 48, top 16, right 80, bottom 0 px, and
                // the 96dp height becomes 192 px.
                radioButton.setPadding((24*scale+0.5f).toInt(), (8*scale+0.5f).toInt(), (40*scale+0.5f).toInt(), 0)
                radioButton.layoutParams = radioButton.layoutParams as LayoutParams
                // Right-to-left direction mirrors the row, so the radio drawable and the text swap
                // sides.
                radioButton.layoutDirection = LAYOUT_DIRECTION_RTL
                radioButton.setButtonDrawable(R.drawable.radio_button_inset)
                radioButton.buttonTintList = ColorStateList.valueOf(buttonColor)
                radioButton.background = resources.getDrawable(R.drawable.custom_verification_radio_button_bg_unclicked, null)
                radioGroup.addView(radioButton)
            }
        }
    }

    /**
     * Delays findViewById until first use, so properties declared before init can still bind to
     * views inflated there.
     */
    fun <T : View> View.bind(res : Int) : Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { this.findViewById<T>(res) }

    /**
     * Receives the entry name of the checked radio id.
     */
    interface RadioGroupListener {
        fun radioGroupCallback(buttonText:String)
    }
}
