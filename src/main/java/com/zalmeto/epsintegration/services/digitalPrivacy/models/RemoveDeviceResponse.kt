/*
 * Serializable reply model whose optional message defaults to null when the field is missing.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import kotlinx.serialization.Serializable

@Serializable
data class RemoveDeviceResponse(
    val message: String? = null
)
