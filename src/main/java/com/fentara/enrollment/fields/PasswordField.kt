package com.fentara.enrollment.fields

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.fentara.R
import com.fentara.dto.EnrollmentElement

open class PasswordField(element: EnrollmentElement) : TextInputFormField(element) {

    /**
     * True while the text is masked; the first tap on the icon reveals it.
     */
    var isPasswordVisible = true

    override fun onCreateView(context: Context): LinearLayout {
        val widget = super.onCreateView(context)
        val showPassIcon = AppCompatResources.getDrawable(context, R.drawable.ic_a_icon_24_px_eye_off_24_px)
        val hidePassIcon = AppCompatResources.getDrawable(context, R.drawable.ic_a_icon_24_px_eye_24_px)
        // Text class with password variation, so keyboards treat the input as a password.
        inputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD  or InputType.TYPE_CLASS_TEXT
        showPassIcon(showPassIcon)
        setPasswordDrawableListener(showPassIcon, hidePassIcon)
        return widget
    }

    /***
     * Masks the password and shows the given icon beside the Input Text
     */
    fun showPassIcon(icon: Drawable?) {
        inputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
        setIcon(icon)
    }

    /***
     * Reveals the password and shows the given icon beside the Input Text
     */
    fun hidePassIcon(icon: Drawable?) {
        inputEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        setIcon(icon)
    }

    /***
     * To change and show the selected Icon
     */
    private fun setIcon(icon: Drawable?) {
        // Puts the cursor back at the end after the transformation method changes.
        inputEditText.setSelection(inputEditText.text.length)
        // setCompoundDrawables draws with the bounds already set, so they must be set to the
        // icon's own size first.
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        inputEditText.setCompoundDrawables(null, null, icon, null)
    }

    /***
     * Toggles the password visibility when the icon at the end of the input is tapped
     * @param showPassIcon icon shown while the password is masked
     * @param hidePassIcon icon shown while the password is visible
     */
    private fun setPasswordDrawableListener(showPassIcon: Drawable?, hidePassIcon: Drawable?) {
        inputEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Index 2 is the right drawable; once it is removed, touches are never treated as
                // toggles.
                if (inputEditText.compoundDrawables[2] == null) {
                    return false
                } else {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    // A tap counts only to the right of the icon's left edge, e.g. width 600,
                    // paddingRight 24, icon 48 gives x > 528.
                    if (showPassIcon != null && event.x > inputEditText.width - inputEditText.paddingRight - showPassIcon.intrinsicWidth) {
                        if (isPasswordVisible) {
                            hidePassIcon(hidePassIcon)
                            isPasswordVisible = false
                        } else {
                            showPassIcon(showPassIcon)
                            isPasswordVisible = true
                        }
                        // Returns false so the EditText still handles the touch for focus and
                        // cursor.
                        return false
                    }
                }
                return false
            }
        })
    }

    fun allowPasswordVisibilityToggling(allowToggling: Boolean) {
        if(!allowToggling) {
            // Removing the icon turns off the touch toggle; passing true does not bring the icon
            // back.
            inputEditText.setCompoundDrawables(null, null, null, null)
        }
    }
}
