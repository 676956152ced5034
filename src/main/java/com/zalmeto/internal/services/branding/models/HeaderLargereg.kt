/*
 * Same fields as HeaderLarge: mutable, nullable face and size strings, each left null when missing
 * from decoded input.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class HeaderLargereg(
    var face: String? = null,
    var size: String? = null,
)
