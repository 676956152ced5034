/*
 * Serializable response with one optional message, which stays null when the JSON omits it.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import kotlinx.serialization.Serializable

@Serializable
data class ActivationCodeResponse(val message: String? = null)
