/*
 * Serializable set of optional label strings; every property defaults to null, so keys absent from
 * decoded input stay null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Labels(
    var passwordField: String? = null,
    var resetPassword: String? = null,
    var socialMonitoring: String? = null,
    var usernameField: String? = null,
    var signUp: String? = null
)
