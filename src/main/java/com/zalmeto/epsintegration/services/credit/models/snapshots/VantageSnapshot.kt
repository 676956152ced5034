package com.zalmeto.epsintegration.services.credit.models.snapshots

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Vantage report summary: the latest scores and the report attributes grouped for display.
 */
@Serializable
data class VantageSnapshot(
    val scores: List<CreditScore>? = null,
    @SerialName("attribute_groups")
    val attributeGroups: List<AttributeGroup>? = null
)
