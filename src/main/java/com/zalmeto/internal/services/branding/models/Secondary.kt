/*
 * Holds the secondary style's strings decoded from branding JSON, with the same fields and keys as
 * Primary.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Hyphenated keys map to the snake_case properties through SerialName; any key left out decodes as
 * null.
 */
@Serializable
data class Secondary(
    @SerialName("bg-color")
    var bg_color: String? = null,
    var radius: String? = null,
    @SerialName("text-color")
    var text_color: String? = null,
    var transformation: String? = null
)
