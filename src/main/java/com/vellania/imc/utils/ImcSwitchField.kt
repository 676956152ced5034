/*
 * Switch field whose customization only applies the switch extension styling when given a
 * Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setSwitchFieldAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.SwitchField

class ImcSwitchField(element: EnrollmentElement) : SwitchField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        // The base customizeAttributes is not called, so non-Branding input changes nothing.
        if (customAttributeObject is Branding) {
            setSwitchFieldAttributes(customAttributeObject)
        }
    }
}
