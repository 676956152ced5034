/*
 * Holds one report attribute decoded by kotlinx.serialization: its value as text, labels
 * describing that value's type, and an optional nested Attributes object.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class AttributeDetail(
    @SerialName("display_name") val displayName: String? = null,
    val description: String? = null,
    @SerialName("help_text") val helpText: String? = null,
    val value: String? = null,
    @SerialName("value_type") val valueType: String? = null,
    @SerialName("sub_value_type") val subValueType: String? = null,
    val attributes: Attributes? = null
)
