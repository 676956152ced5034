/*
 * CVV field that forwards the element and presenter to its base class and, after the base
 * customization, applies the CVV-input extension styling when the supplied object is a Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setCvvInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.CVVInputFormField
import com.fentara.util.FentaraPresenter

class ImcCVVInputFormField(element: EnrollmentElement, presenter: FentaraPresenter) :
    CVVInputFormField(element, presenter) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setCvvInputAttributes(customAttributeObject)
        }
    }
}
