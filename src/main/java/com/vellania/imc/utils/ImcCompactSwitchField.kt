/*
 * Compact switch field whose customization only applies the switch extension styling when given a
 * Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setSwitchFieldAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.CompactSwitchField

class ImcCompactSwitchField(element: EnrollmentElement) : CompactSwitchField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        // The base customizeAttributes is never called here, so a non-Branding object leaves the
        // field unchanged.
        if (customAttributeObject is Branding) {
            setSwitchFieldAttributes(customAttributeObject)
        }
    }
}
