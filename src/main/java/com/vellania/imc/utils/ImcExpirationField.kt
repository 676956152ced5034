/*
 * Expiration field that forwards the element and presenter to its base class and, after the base
 * customization, applies the expiration extension styling when the supplied object is a Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setExpirationAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.ExpirationField
import com.fentara.util.FentaraPresenter

class ImcExpirationField(element: EnrollmentElement, presenter: FentaraPresenter) :
    ExpirationField(element, presenter) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setExpirationAttributes(customAttributeObject)
        }
    }
}
