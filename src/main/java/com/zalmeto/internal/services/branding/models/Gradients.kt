/*
 * Serializable pair of gradient string lists whose serialized keys contain dots, mapped by
 * SerialName onto underscore property names; both default to null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Gradients(
    @SerialName("generalBg.gradient")
    var generalBg_gradient: List<String>? = null,
    @SerialName("splash.gradient")
    var splash_gradient: List<String>? = null
)
