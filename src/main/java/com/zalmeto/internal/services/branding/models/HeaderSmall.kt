/*
 * Serializable data holder for optional face and size strings, both null unless set.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class HeaderSmall(
    var face: String? = null,
    var size: String? = null
)
