/*
 * Password field that, after the base customization, applies text-input styling and then password
 * toggling when given a Branding, so both extensions see the same Branding object.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setPasswordToggling
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.PasswordField

class ImcPasswordFormField(element: EnrollmentElement) : PasswordField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
            setPasswordToggling(customAttributeObject)
        }
    }
}
