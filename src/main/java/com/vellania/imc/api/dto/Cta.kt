/*
 * Carries one call-to-action's label, target page, enabled flag, colours, border, corner radius
 * and text transformation.
 */
package com.vellania.imc.api.dto

data class Cta(
    val actionPage: String,
    val backgroundColor: String,
    val backgroundGradient:String,
    val borderColor: String,
    val borderWidth: Int,
    val enabled: Boolean,
    val label: String,
    val radius: Int,
    val textColor: String,
    val transformation:String
)
