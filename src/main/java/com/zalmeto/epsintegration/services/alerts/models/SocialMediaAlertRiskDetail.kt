/*
 * Models a social media alert's risk detail, holding its classifications and four string
 * attributes.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null when its key is absent; only classifications is read under its own
 * property name rather than a capitalized key.
 */
@Serializable
data class SocialMediaAlertRiskDetail(
    val classifications : List<SocialMediaAlertRiskDetailClassification>? = null,
    @SerialName("Severity")
    val severity: String? = null,
    @SerialName("Trigger")
    val trigger: String? = null,
    @SerialName("Trait")
    val trait: String? = null,
    @SerialName("TraitLocation")
    val traitLocation: String? = null
)
