/*
 * Serializable wrapper that carries a single credit value as a string.
 */
package com.zalmeto.epsintegration.services.monitoring.models.credit

import kotlinx.serialization.Serializable

@Serializable
data class CreditDetail(
    val credit: String
)
