/*
 * Serializable pair of optional reset-password and sign-up URL strings, each null when its key is
 * absent.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class LinkUrls(
    var resetPassword: String? = null,
    var signUp: String? = null
)
