/*
 * Open radio group field that runs the base customization and then calls the radio-group extension
 * styling with only the Branding, without any Fragment argument.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setRadioGroupAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.RadioGroupFormField

open class ImcRadioGroupFormField(element: EnrollmentElement) : RadioGroupFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setRadioGroupAttributes(customAttributeObject)
        }
    }
}
