/*
 * Models one social media alert record, whose optional risk details, profile and content are read
 * from PascalCase JSON keys.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property defaults to null, kotlinx.serialization can decode input that omits any
 * of these keys.
 */
@Serializable
data class SocialMediaAlertRecord(
    @SerialName("RiskDetails")
    val riskDetails: List<SocialMediaAlertRiskDetail>? = null,
    @SerialName("SocialProfile")
    val socialProfile: SocialMediaAlertProfile? = null,
    @SerialName("Content")
    val content: SocialMediaAlertRiskDetailContent? = null,
)
