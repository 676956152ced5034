/*
 * Grouped edit element that passes the element, presenter and page type unchanged to its base
 * class, then adds the group-elements extension styling after the base customization when given a
 * Branding.
 */
package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setGroupElementsAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.GroupedEditElement
import com.fentara.enrollment.page.PageType
import com.fentara.util.FentaraPresenter

class ImcGroupedEditElement(element: EnrollmentElement, presenter: FentaraPresenter, pageType: PageType) :
    GroupedEditElement(element, presenter, pageType) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setGroupElementsAttributes(customAttributeObject)
        }
    }
}
