/*
 * Holds one category-type pair from a risk detail's classifications list, each null when its key
 * is absent.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaAlertRiskDetailClassification(
    @SerialName("Category")
    val category: String? = null,
    @SerialName("Type")
    val type: String? = null
)
