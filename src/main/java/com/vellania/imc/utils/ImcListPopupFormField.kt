/*
 * Open list popup field that runs the base customization and then applies the shared list-popup
 * extension styling whenever the supplied object is a Branding; other objects get base behavior
 * only.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setListPopupAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.ListPopupFormField

open class ImcListPopupFormField(element: EnrollmentElement) : ListPopupFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setListPopupAttributes(customAttributeObject)
        }
    }
}
