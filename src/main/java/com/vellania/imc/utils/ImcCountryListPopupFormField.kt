/*
 * Country popup field that runs the base customization, then applies the shared list-popup
 * extension styling when the supplied object is a Branding; it shares that styling with the other
 * list-popup fields.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setListPopupAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.CountryListPopupFormField

class ImcCountryListPopupFormField(element: EnrollmentElement) : CountryListPopupFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setListPopupAttributes(customAttributeObject)
        }
    }
}
