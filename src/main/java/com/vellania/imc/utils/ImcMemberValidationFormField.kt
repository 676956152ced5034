/*
 * Member validation field that forwards the element and user validator to its base class and,
 * after the base customization, applies the shared text-input extension styling when given a
 * Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.MemberValidationFormField
import com.fentara.util.RxUserValidator

class ImcMemberValidationFormField(element: EnrollmentElement, rxValidator: RxUserValidator) :
    MemberValidationFormField(element, rxValidator) {

    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)

        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }
}
