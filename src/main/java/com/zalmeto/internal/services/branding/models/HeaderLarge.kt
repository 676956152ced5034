/*
 * Serializable pair of nullable face and size strings; any field absent from the input decodes as
 * null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class HeaderLarge(
    var face: String? = null,
    var size: String? = null,
)
