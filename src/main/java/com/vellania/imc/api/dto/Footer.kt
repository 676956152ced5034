/*
 * Immutable footer values; every property is required, since none has a default.
 */
package com.vellania.imc.api.dto

data class Footer(
    val backgroundColor: String,
    val backgroundGradient: String,
    val description: String,
    val dropShadow: Boolean,
    val title: String
)
