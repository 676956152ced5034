/*
 * Serializable wrapper for one ssn string, nested by SsnElementRequest as its optional value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.ssn

import kotlinx.serialization.Serializable

@Serializable
data class SsnDetail (
    val ssn: String
)
