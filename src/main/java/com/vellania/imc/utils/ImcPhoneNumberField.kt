/*
 * Phone number field that runs the base customization, then applies the shared text-input
 * extension styling when the supplied object is a Branding instance.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.PhoneNumberField

class ImcPhoneNumberField(element: EnrollmentElement) : PhoneNumberField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }
}
