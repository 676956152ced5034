/*
 * Serializable holder with the same shape as HeaderSmall: nullable face and size strings.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class HeaderSmallbold(
    var face: String? = null,
    var size: String? = null
)
