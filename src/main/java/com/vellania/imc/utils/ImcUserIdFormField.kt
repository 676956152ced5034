/*
 * User ID field that forwards the element, user validator and subtype unchanged to its base class,
 * then applies text-input extension styling after the base customization when given a Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.UserIDFormField
import com.fentara.util.RxUserValidator

class ImcUserIdFormField(element: EnrollmentElement, rxValidator: RxUserValidator, subtype: Int) :
    UserIDFormField(element, rxValidator, subtype) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }
}
