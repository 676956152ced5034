/*
 * Groups optional serializable style blocks for four button kinds; keys missing from input stay
 * null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Buttons(
    var cancel: Cancel? = null,
    var primary: Primary? = null,
    var secondary: Secondary? = null,
    var success: Success? = null
)
