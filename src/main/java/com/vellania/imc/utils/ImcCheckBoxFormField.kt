/*
 * Checkbox field that runs the base customization first and then, only when the supplied object is
 * a Branding, applies the checkbox extension styling; other objects leave the base result
 * untouched.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setCheckBoxAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.CheckboxFormField

class ImcCheckBoxFormField(element: EnrollmentElement) : CheckboxFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setCheckBoxAttributes(customAttributeObject)
        }
    }
}
