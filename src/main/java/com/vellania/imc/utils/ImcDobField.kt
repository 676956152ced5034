/*
 * Date-of-birth field that runs the base customization and then applies the date-of-birth
 * extension styling only when the supplied object is a Branding instance.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setDobAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.DobField

class ImcDobField(element: EnrollmentElement) : DobField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setDobAttributes(customAttributeObject)
        }
    }
}
