/*
 * Serializable settings: an optional enabled flag and API key, each null when unset.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class PendoConfiguration (
    var enabled: Boolean? = null,
    var pendoApiKey: String? = null,
)
