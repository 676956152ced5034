package com.vellania.imc.utils

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.setTextInputAttributes
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.ConfigParameterField

class ConfigTextInputFormField :ConfigParameterField{

    /**
     * Constructs form field from enrollment element.
     *
     * @see ConfigParameterField.customizeAttributes
     * @see EnrollmentElement
     *
     * @param element enrollment element
     */
    constructor(element: EnrollmentElement) : super(element)

    /**
     * Performs required customization. Basically used for customizing styling related features.
     * @param customAttributeObject the custom attribute object.
     */
    override fun customizeAttributes(customAttributeObject: Any?) {
        // Base customization runs first, so the branding attributes set below are applied over it.
        super.customizeAttributes(customAttributeObject)
        // Any other attribute object, including null, gets only the base customization.
        if (customAttributeObject is Branding) {
            setTextInputAttributes(customAttributeObject)
        }
    }

}
