/*
 * A LinearLayout wrapping one inflated Button. select gives it a filled accent background with
 * white text, and deselect gives it an accent outline with dark grey text; it starts deselected.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.vellania.imc.R

class LegalDocButton constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val button: Button
    /**
     * Declared before init so that the deselect call in init already sees it; changing it restyles
     * the button only on the next select or deselect call.
     */
    var accent: Int = resources.getColor(R.color.colorAccent, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.button_legal_doc, this, true)
        button = findViewById(R.id.legal_doc_button)

        deselect()
    }

    fun select(){

        val shape = GradientDrawable()
        shape.setColor(
            ColorStateList.valueOf(accent)
        )
        button.background = shape
        button.setTextColor(resources.getColor(R.color.white_opaque, null))
    }

    fun deselect(){

        val shape = GradientDrawable()
        shape.setStroke(resources.getDimensionPixelSize(R.dimen.plan_button_button_stroke), ColorStateList.valueOf(accent))
        button.background = shape
        button.setTextColor(resources.getColor(R.color.dark_grey_text, null))
    }
}
