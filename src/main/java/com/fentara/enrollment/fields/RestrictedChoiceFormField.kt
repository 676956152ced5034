/*
 * Base for fields whose String value is one of a list of display-text/value pairs from the
 * element. Each read of choices builds a fresh list, which starts with a None entry when the field
 * is clearable.
 */
package com.fentara.enrollment.fields

import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.constraints.NotBlank

abstract class RestrictedChoiceFormField(element: EnrollmentElement) : BaseFormField<String>(element) {

    override var value: String = ""

    protected val noneChoice by lazy { Pair("None", "") }

    // A field is clearable unless one of its constraints forbids a blank value
    private val clearableValue: Boolean = !constraints.any { it is NotBlank }

    open val clearable: Boolean get() = clearableValue

    open val choices: ArrayList<Pair<String, String>>
        get() {
            val choices = ArrayList<Pair<String, String>>()
            if (clearable) { choices.add(noneChoice) }
            // Throws if the element has no choices. Each entry's value becomes the display text,
            // and its key as a string becomes the stored value.
            element.choices!!.forEach {
                choices.add(Pair(it.value, it.key.toString()))
            }
            return choices
        }
}
