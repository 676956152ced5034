/*
 * Describes biometric page branding as a serializable data class where every field is a nullable
 * string defaulting to null, so an absent key decodes to null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys exactly as written, mixing snake_case and camelCase.
 */
@Serializable
data class Biometrics(
    var created_by: String? = null,
    var created_date: String? = null,
    var deleted_by: String? = null,
    var deleted_date: String? = null,
    var faceIdIcon: String? = null,
    var faceIdPageDescription: String? = null,
    var faceIdPageTitle: String? = null,
    var modified_by: String? = null,
    var modified_date: String? = null,
    var primaryButtonStyle: String? = null,
    var primaryButtonText: String? = null,
    var secondaryButtonStyle: String? = null,
    var secondaryButtonText: String? = null,
    var touchIdIcon: String? = null,
    var touchIdPageDescription: String? = null,
    var touchIdPageTitle: String? = null,
    var unique_id: String? = null
)
