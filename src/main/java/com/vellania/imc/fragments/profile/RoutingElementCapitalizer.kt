/*
 * Upper-cases only the first character of the text and leaves the rest unchanged.
 */
package com.vellania.imc.fragments.profile

object RoutingElementCapitalizer : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence {
        return text.replaceFirstChar { it.uppercaseChar() }

    }

}
