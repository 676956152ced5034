/*
 * A LinearLayout that wraps one inflated Button and switches it between a filled accent background
 * with white text (select) and an accent outline with dark grey text (deselect). It starts
 * deselected.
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

class ProductSelectionPlanButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle){
    /**
     * Changing accent takes effect only on the next select or deselect call.
     */
    var accent = resources.getColor(R.color.colorAccent, null)
    val button: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.button_product_selection_plan, this, true)
        button = findViewById(R.id.plan_button)
        // This must come after button is assigned. accent is already set because its initializer
        // is declared above this block.
        deselect()
    }

    fun select() {
        // A fresh GradientDrawable is made on each call, with the default rectangle shape.
        val drawable = GradientDrawable()
        drawable.setColor(ColorStateList.valueOf(accent))
        button.setBackground(drawable)
        button.setTextColor(resources.getColor(R.color.white_opaque, null))
    }

    fun deselect() {
        val drawable = GradientDrawable()
        drawable.setStroke(resources.getDimensionPixelSize(R.dimen.plan_button_button_stroke),
                ColorStateList.valueOf(accent))
        button.setBackground(drawable)
        button.setTextColor(resources.getColor(R.color.dark_grey_text, null))
    }
}
