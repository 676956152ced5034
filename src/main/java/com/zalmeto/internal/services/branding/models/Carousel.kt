package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * One slide of a page's carousel; any missing field decodes as null.
 */
@Serializable
data class Carousel(
    var description: String? = null,
    var icon: String? = null,
    var title: String? = null
)
