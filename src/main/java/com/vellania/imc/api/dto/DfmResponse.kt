/*
 * Carries one Boolean, isDFM, and no other fields.
 */
package com.vellania.imc.api.dto

data class DfmResponse (
    val isDFM: Boolean

)
