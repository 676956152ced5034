/*
 * Applies a Branding's theme colors and fonts to the enrollment form widgets and their text views.
 * Each field-specific setter hands its input, tooltip and error views to one of a few TextView
 * helpers. Input and title text take the text color and the headerLargeReg font, tooltips take the
 * small font, and errors take headerSmall. Radio-group setters also walk their child buttons and
 * tint each one with a checked/unchecked ColorStateList built from the primary and secondary
 * colors. Nothing is stored here, so each call simply overwrites the colors and fonts the views
 * currently have.
 */
package com.vellania.imc.utils.ext

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.graphics.ColorUtils
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.PhoneVerificationMethodFragment
import com.vellania.imc.fragments.PhoneVerificationRemovalFragment
import com.vellania.imc.utils.ConfigTextInputFormField
import com.fentara.enrollment.fields.CCNumberField
import com.fentara.enrollment.fields.CVVInputFormField
import com.fentara.enrollment.fields.CheckboxFormField
import com.fentara.enrollment.fields.CompactSwitchField
import com.fentara.enrollment.fields.DobField
import com.fentara.enrollment.fields.ExpirationField
import com.fentara.enrollment.fields.GroupedEditElement
import com.fentara.enrollment.fields.LargeRadioGroupFormField
import com.fentara.enrollment.fields.ListPopupFormField
import com.fentara.enrollment.fields.PasswordField
import com.fentara.enrollment.fields.RadioGroupFormField
import com.fentara.enrollment.fields.SwitchField
import com.fentara.enrollment.fields.TextInputFormField
import com.fentara.widget.LargeRadioButton

/**
 * cameraIcon is nullable, so a field without the icon is left untouched; SRC_ATOP paints the
 * secondary color only where the icon already has pixels, so its shape survives the tint.
 */
fun CCNumberField.setCreditCardAttributes(branding: Branding) {
    cameraIcon?.setColorFilter(
        branding.theme.colors.secondaryColor(),
        PorterDuff.Mode.SRC_ATOP
    )
}

fun ExpirationField.setExpirationAttributes(branding: Branding) {
    inputEditText.theme(branding)
    errorTextView.applyErrorTheme(branding)
}

fun CVVInputFormField.setCvvInputAttributes(branding: Branding) {
    inputEditText.theme(branding)
    tooltipView.applyTooltipTheme(branding)
    errorTextView.applyErrorTheme(branding)
}

/**
 * The edit text gets applyTitleTheme directly, which matches the other setters because
 * EditText.theme only forwards to applyTitleTheme.
 */
fun ListPopupFormField.setListPopupAttributes(branding: Branding) {
    inputEditText.applyTitleTheme(branding)
    tooltipView.applyTooltipTheme(branding)
    errorTextView.applyErrorTheme(branding)
}

/**
 * Any positive enableShowPassword turns the visibility toggle on; zero or a negative value turns
 * it off.
 */
fun PasswordField.setPasswordToggling(branding: Branding){
    allowPasswordVisibilityToggling(branding.enableShowPassword>0)
}

/**
 * The hint and both line labels all take the same text color, and their fonts are left unchanged.
 */
fun GroupedEditElement.setGroupElementsAttributes(branding: Branding) {
    hint.setTextColor(branding.theme.colors.textColor())
    top_line.setTextColor(branding.theme.colors.textColor())
    bottom_line.setTextColor(branding.theme.colors.textColor())
}

/**
 * A single color for every state, so checked and unchecked boxes both show the primary color,
 * unlike the two-state radio tint below.
 */
fun CheckboxFormField.setCheckBoxAttributes(branding: Branding) {
    checkBox.buttonTintList =
        ColorStateList.valueOf(branding.theme.colors.primaryColor())
}

fun RadioGroupFormField.setRadioGroupAttributes(branding: Branding) {
    // The range includes childCount, so the last getChildAt returns null and the safe cast skips
    // that pass; children that are not AppCompatRadioButton are skipped the same way.
    for (index in 0..radioGroup.childCount) {
        (radioGroup.getChildAt(index) as? AppCompatRadioButton)?.also {
            // A new state list is built for every button, and if the theme or its colors are null,
            // the tint is set to null.
            val colors = branding.theme?.colors?.let { it.getCheckboxColorStateList() }
            CompoundButtonCompat.setButtonTintList(
                it,
                colors
            )
        }?.also {
            it.applyTitleTheme(branding)
        }
    }

    // The error line is found by id inside inputView, and if the layout has no such view, nothing
    // is colored.
    inputView.findViewById<View>(R.id.view_enrollmentradiogroup_errorline)?.setBackgroundColor(
        branding.theme.colors.alert()
    )

    errorView.applyErrorTheme(branding)
    tooltipView.applyTooltipTheme(branding)
}

/**
 * Differs from the plain radio group in two ways: it tints the compound drawable instead of the
 * button, and it adds text styling chosen by the type of the hosting fragment.
 */
fun LargeRadioGroupFormField.setRadioGroupAttributes(branding: Branding, baseFragment: Fragment) {
    for (index in 0..radioGroup.childCount) {
        (radioGroup.getChildAt(index) as? AppCompatRadioButton)?.also {
            val colors = branding.theme?.colors?.let { it.getCheckboxColorStateList() }
            (it as AppCompatRadioButton).compoundDrawableTintList = colors
        }?.also {
            it.applyTitleTheme(branding)
        }?.also {
            // Extra text styling depending on the hosting fragment
            if (baseFragment is PhoneVerificationRemovalFragment) {
                it.applyBoldStyle()
            }
            else if (baseFragment is PhoneVerificationMethodFragment){
                it.applyLineSpacing()
            }
        }
    }
    inputView.findViewById<View>(R.id.view_enrollmentradiogroup_errorline)?.setBackgroundColor(
        branding.theme.colors.alert()
    )
    errorView.applyErrorTheme(branding)
    tooltipView.applyTooltipTheme(branding)
}


/**
 * Uses the same per-child button tint and title theme as RadioGroupFormField, but on the
 * radioGroup that LargeRadioButton holds, with no error line, error view or tooltip.
 */
fun LargeRadioButton.setLargeRadioGroupAttributes(branding: Branding) {
    for (index in 0..radioGroup.childCount) {
        (radioGroup.getChildAt(index) as? AppCompatRadioButton)?.also {
            val colors = branding.theme?.colors?.let { it.getCheckboxColorStateList() }
            CompoundButtonCompat.setButtonTintList(
                it,
                colors
            )
        }?.also {
            it.applyTitleTheme(branding)
        }
    }
}


fun TextInputFormField.setTextInputAttributes(branding: Branding) {
    inputEditText.theme(branding)
    tooltipView.applyTooltipTheme(branding)
    errorTextView.applyErrorTheme(branding)
}

fun ConfigTextInputFormField.setTextInputAttributes(branding: Branding) {
    inputEditText.theme(branding)
    tooltipView.applyTooltipTheme(branding)
    errorTextView.applyErrorTheme(branding)
}

fun SwitchField.setSwitchFieldAttributes(branding: Branding) {
}

fun CompactSwitchField.setSwitchFieldAttributes(branding: Branding) {
}

fun SwitchField.setSwitchAttributes(branding: Branding) {


}

fun DobField.setDobAttributes(branding: Branding) {

    inputEditText.theme(branding)
    errorTextView.applyErrorTheme(branding)


}

fun TextView.applyTooltipTheme(branding: Branding) {
    branding.theme.fonts.smallFont().applyToText(this)
}

fun TextView.applyTitleTheme(branding: Branding) {
    setTextColor(branding.theme.colors.textColor())
    branding.theme.fonts.headerLargeReg().applyToText(this)
}

/**
 * Sets the system default bold typeface in place of whatever typeface the view had before.
 */
fun TextView.applyBoldStyle(){
    typeface = Typeface.DEFAULT_BOLD
}

fun TextView.applyLineSpacing(){
    val lineSpacingMultiplier = 1.25f
    setLineSpacing(0F, lineSpacingMultiplier)
}

fun TextView.applyErrorTheme(branding: Branding) {
    branding.theme.fonts.headerSmall().applyToText(this)
}

fun EditText.theme(branding: Branding) {
    applyTitleTheme(branding)
}

/**
 * ColorStateList takes the first entry whose states match. The checked entry must come first,
 * because the empty state array that follows matches every state, including checked. toMap keeps
 * insertion order, and IntArray keys compare by identity, so both entries survive and keys and
 * values stay aligned. The alpha is forced to 255, so a translucent brand color still tints fully
 * opaque.
 */
fun Branding.Theme.Colors.getCheckboxColorStateList(): ColorStateList {
    return ColorStateList(
        listOf(
            intArrayOf(android.R.attr.state_checked) to ColorUtils.setAlphaComponent(
                primaryColor(),
                255
            ),
            intArrayOf() to ColorUtils.setAlphaComponent(secondaryColor(), 255)
        ).toMap().keys.toTypedArray(),
        listOf(
            intArrayOf(android.R.attr.state_checked) to ColorUtils.setAlphaComponent(
                primaryColor(),
                255
            ),
            intArrayOf() to ColorUtils.setAlphaComponent(secondaryColor(), 255)
        ).toMap().values.toIntArray()
    )

}
