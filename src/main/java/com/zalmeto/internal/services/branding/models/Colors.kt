package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dotted JSON keys map through SerialName; any missing colour decodes as null.
 */
@Serializable
data class Colors(
    var primaryColor: String? = null,
    var secondaryColor: String? = null,
    var tertiaryColor: String? = null,
    var cardBackgroundColor: String? = null,
    var cardOutlineColor: String? = null,
    var textColor: String? = null,
    var greyBackgroundColor: String? = null,
    var positiveFeedbackColor: String? = null,
    var negativeFeedbackColor: String? = null,
    @SerialName("passiveAuthentication.progressGraphic.circleColor")
    var passiveAuthCircleColor: String? = null,
    @SerialName("passiveAuthentication.progressGraphic.primaryColor")
    var passiveAuthPrimaryColor: String? = null,
    @SerialName("passiveAuthentication.progressGraphic.secondaryColor")
    var passiveAuthSecondaryColor: String? = null,
    @SerialName("passiveAuthentication.intermediateBar.primaryColor")
    var passiveAuthBarPrimaryColor: String? = null,
    @SerialName("passiveAuthentication.intermediateBar.secondaryColor")
    var passiveAuthBarSecondaryColor: String? = null,
    @SerialName("accent.color")
    var accentColor: String? = null,
    @SerialName("alert.color")
    var alertColor: String? = null,
    @SerialName("baseline.color")
    var baselineColor: String? = null,
    @SerialName("alert.highlightcolor")
    var alertHighlightColor: String? = null,
    @SerialName("list.backgroundcolor")
    var listBackgroundColor: String? = null,
    @SerialName("header.fontcolor")
    var headerFontColor: String? = null,
    @SerialName("utility.color")
    var utilityColor: String? = null
)
