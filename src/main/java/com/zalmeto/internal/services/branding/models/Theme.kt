/*
 * Serializable container for optional colors, fonts and gradients, each null when absent.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Theme(
    var colors: Colors? = null,
    var fonts: Fonts? = null,
    var gradients: Gradients? = null
)
