package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

/**
 * Report-level extras; attributes follows the same shape as the account's custom attributes.
 */
@Serializable
data class CustomFeatures(
    @Serializable(with = CustomAttributesListSerializer::class)
    val attributes: List<CustomAttributes>? = null
)
