/*
 * Pairs an optional header with an optional Subheader, both null unless supplied.
 */
package com.vellania.imc.api.dto

data class HeaderMessageHolder(
    val header: String? = null,
    val subheader: Subheader? = null
)
