/*
 * Holds a page's branding settings as a serializable data class; each property defaults to null,
 * so any may be omitted when decoding.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * Properties are var, so decoded instances stay mutable after creation.
 */
@Serializable
data class Page(
    var backgroundColor: String? = null,
    var backgroundGradient: String? = null,
    var brandLogo: String? = null,
    var carousel: List<Carousel>? = null,
    var ctas: List<Cta>? = null,
    var footer: Footer? = null,
    var name: String? = null,
    var title: String? = null
)
