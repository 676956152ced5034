/*
 * Large radio group field that keeps the given Fragment only to pass it, together with the
 * Branding, to the radio-group extension styling after the base customization runs.
 */
package com.vellania.imc.utils

import androidx.fragment.app.Fragment

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setRadioGroupAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.LargeRadioGroupFormField

/**
 * Open so that other classes can extend this radio-group styling with further behavior.
 */
open class ImcLargeRadioGroupFormField(element: EnrollmentElement, private val baseFragment: Fragment) :
    LargeRadioGroupFormField(element) {
    override fun customizeAttributes(customAttributeObject: Any?) {
        super.customizeAttributes(customAttributeObject)
        if (customAttributeObject is Branding) {
            setRadioGroupAttributes(customAttributeObject, baseFragment)
        }
    }
}
