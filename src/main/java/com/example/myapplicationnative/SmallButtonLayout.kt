/*
 * Builds a card-style button by inflating a layout and styling its text and two side images from
 * CustomButtonLayout XML attributes. The color is painted on the inner root layout while the card
 * itself is made transparent. Each side image is shown only when its drawable attribute is set.
 * Attributes are read once in init and the typed array is recycled afterwards.
 */
package com.example.myapplicationnative

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zalmeto.epswidgetlibrary.R

class SmallButtonLayout(context : Context, attrs : AttributeSet) : CardView(context, attrs) {
    init {
        inflate(context, R.layout.small_button, this)

        // Reads the attribute values from the XML tag; none are applied after construction.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonLayout, 0, 0)

        val button = findViewById<TextView>(R.id.button)
        val leftImage = findViewById<ImageView>(R.id.image_left)
        val rightImage = findViewById<ImageView>(R.id.image_right)
        val root = findViewById<LinearLayout>(R.id.root_layout)

        // The visible color comes from the inner root layout, so the card's own background is
        // cleared to transparent.
        root.setBackgroundColor(typedArray.getColor(R.styleable.CustomButtonLayout_backgroundMain, Color.TRANSPARENT))
        this.background = ColorDrawable(Color.TRANSPARENT)

        try {
            button.letterSpacing = 0.1.toFloat()
            button.text = typedArray.getString(R.styleable.CustomButtonLayout_buttonText)
            button.setBackgroundColor(typedArray.getColor(R.styleable.CustomButtonLayout_backgroundColor, Color.TRANSPARENT))
            button.setTextColor(typedArray.getColor(R.styleable.CustomButtonLayout_textColor, Color.TRANSPARENT))
            // The Kotlin textSize setter takes sp units, so an unset buttonTextSize gives 16sp.
            button.textSize = typedArray.getFloat(R.styleable.CustomButtonLayout_buttonTextSize, 16.0.toFloat())

            // GONE, not INVISIBLE, so a missing drawable takes no space and the text shifts toward
            // that side.
            if (typedArray.getDrawable(R.styleable.CustomButtonLayout_leftDrawable) != null) {
                leftImage.visibility = View.VISIBLE
                leftImage.setImageDrawable(typedArray.getDrawable(R.styleable.CustomButtonLayout_leftDrawable))
            } else {
                leftImage.visibility = View.GONE
            }

            if (typedArray.getDrawable(R.styleable.CustomButtonLayout_rightDrawable) != null) {
                rightImage.visibility = View.VISIBLE
                rightImage.setImageDrawable(typedArray.getDrawable(R.styleable.CustomButtonLayout_rightDrawable))
            } else rightImage.visibility = View.GONE

            // Disabled styling replaces the backgroundMain color with brand_primary and fades the
            // row to 40% opacity; this only changes how it looks.
            if (!typedArray.getBoolean(R.styleable.CustomButtonLayout_isEnabled, true)) {
                root.setBackgroundColor(context.getColor(R.color.brand_primary))
                root.alpha = .4f
            }

        } finally {
            // Recycling in finally returns the array even if a setter above throws; the array must
            // not be read after this.
            typedArray.recycle()
        }

        // clicks on the button are consumed without further action
        button.setOnClickListener {
        }
    }
}
