/*
 * Styles a ProgressButton's inner button and progress indicator from a Branding theme in three
 * ways: a tinted fill, a fill chosen by an on/off flag, and a flat text-only look. Fill and text
 * colors come from buttonColorStateList, which derives two states from the primary color. Each
 * style also tints the indeterminate spinner.
 */
package com.vellania.imc.skacore.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.vellania.imc.api.dto.Branding
import com.fentara.widget.ProgressButton

/**
 * Takes meaning from fentara ProgressButton
 *
 * REF: [com.fentara.widget.ProgressButton]
 */
class ImcProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ProgressButton(context, attrs, defStyle) {

    fun configureWithV3Theme(theme: Branding.Theme) {
        // SRC_ATOP paints the tint only over the background's own opaque pixels, so the shape is
        // kept.
        button.supportBackgroundTintMode = PorterDuff.Mode.SRC_ATOP
        button.supportBackgroundTintList = buttonColorStateList(theme.colors)
        theme.fonts.headerLarge().applyToText(button)
        button.setTextColor(theme.colors.headerFont())
        button.letterSpacing = 0.085f
        DrawableCompat.setTint(progressIndicator.indeterminateDrawable, theme.colors.headerFont())
    }

    fun configureWithV3ThemeAndState(theme: Branding.Theme, switchedOn: Boolean) {
        val colorInt = when (switchedOn) {
            true -> buttonColorStateList(theme.colors).defaultColor
            false -> theme.colors.utility()
        }
        theme.fonts.headerLarge().applyToText(button)
        button.setTextColor(theme.colors.headerFont())
        // A fixed color filter is used here instead of the state list. On shows opaque primary and
        // off shows the utility color, whether or not the button is enabled.
        button.background.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        button.letterSpacing = 0.085f
        DrawableCompat.setTint(progressIndicator.indeterminateDrawable, theme.colors.headerFont())
    }

    fun configureWithV3ThemeFlat(theme: Branding.Theme) {
        button.background = null
        theme.fonts.headerSmall().applyToText(button)
        button.setTextColor(buttonColorStateList(theme.colors))
        DrawableCompat.setTint(progressIndicator.indeterminateDrawable, theme.colors.primaryColor())
    }

    private fun buttonColorStateList(colors: Branding.Theme.Colors): ColorStateList {
        // Disabled gets alpha 170 of 255, about 67%. The empty state set matches every state, so
        // it must stay last in this insertion-ordered map, or it would shadow the disabled entry.
        val map = mapOf(
                intArrayOf(-android.R.attr.state_enabled) to ColorUtils.setAlphaComponent(colors.primaryColor(), 170),
                /* default */ intArrayOf() to ColorUtils.setAlphaComponent(colors.primaryColor(), 255)
        )

        return ColorStateList(map.keys.toTypedArray(), map.values.toIntArray())
    }
}
