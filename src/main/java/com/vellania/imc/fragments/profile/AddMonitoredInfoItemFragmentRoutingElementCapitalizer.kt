/*
 * Returns the string with its first character uppercased, so "savings" becomes "Savings"; empty
 * strings return unchanged.
 */
package com.vellania.imc.fragments.profile

internal object AddMonitoredInfoItemFragmentRoutingElementCapitalizer : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return if (it.isNotEmpty()) {
            it[0].uppercaseChar() + it.substring(1)
        } else it
    }
}
