/*
 * State popup field that runs the base customization, then applies the shared list-popup extension
 * styling when the supplied object is a Branding; it matches the country popup field.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setListPopupAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.StateListPopupFormField

class ImcStateListPopupFormField(element: EnrollmentElement) : StateListPopupFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setListPopupAttributes(customAttributeObject)
        }
    }
}
