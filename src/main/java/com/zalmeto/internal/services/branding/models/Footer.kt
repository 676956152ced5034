/*
 * Serializable footer settings for colors, shadow and text; every field defaults to null, so keys
 * missing from input stay null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Footer(
    var backgroundColor: String? = null,
    var backgroundGradient: String? = null,
    var description: String? = null,
    var dropShadow: Boolean? = null,
    var title: String? = null
)
