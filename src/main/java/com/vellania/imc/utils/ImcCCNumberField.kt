/*
 * Card-number field that runs the base customization and then, when the supplied object is a
 * Branding, applies both the text-input and credit-card extension styling; any other object gets
 * only the base behavior.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setCreditCardAttributes
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.CCNumberField

class ImcCCNumberField(element: EnrollmentElement) : CCNumberField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
            setCreditCardAttributes(customAttributeObject)
        }
    }
}
