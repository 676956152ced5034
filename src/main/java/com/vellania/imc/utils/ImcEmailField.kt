/*
 * Email field that runs the base customization and then applies the shared text-input extension
 * styling when the supplied object is a Branding; other objects get base behavior only.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.EmailField

class ImcEmailField(element: EnrollmentElement) : EmailField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }
}
