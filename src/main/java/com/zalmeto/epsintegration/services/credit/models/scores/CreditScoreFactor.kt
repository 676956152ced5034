/*
 * Wraps a mutable list of factors, decoded and encoded by FactorsListSerializer.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import kotlinx.serialization.Serializable

@Serializable
data class CreditScoreFactor(
    @Serializable(FactorsListSerializer::class) val factors: MutableList<Factor>
)
