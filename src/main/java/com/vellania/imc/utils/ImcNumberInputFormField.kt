/*
 * Number input field that runs the base customization and then applies the shared text-input
 * extension styling whenever the supplied object is a Branding; other objects keep the base
 * behavior.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.NumberInputFormField

class ImcNumberInputFormField(element: EnrollmentElement) : NumberInputFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }
}
