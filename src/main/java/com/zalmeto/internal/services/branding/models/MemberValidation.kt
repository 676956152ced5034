/*
 * Mutable, serializable model of a member validation page's texts, icon, button settings and audit
 * fields.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * All properties default to null, so kotlinx.serialization treats each key as optional, and
 * snake_case names become the serialized keys as written.
 */
@Serializable
data class MemberValidation(
    var enabled: Boolean? = null,
    var header: String? = null,
    var pageIcon: String? = null,
    var pageTitle: String? = null,
    var pageDescription: String? = null,
    var validationFieldPlaceholder: String? = null,
    var validationFieldSuggestiveText: String? = null,
    var buttonText: String? = null,
    var buttonStyle: String? = null,
    var created_by: String? = null,
    var created_date: String? = null,
    var deleted_by: String? = null,
    var deleted_date: String? = null,
    var modified_by: String? = null,
    var modified_date: String? = null,
    var unique_id: String? = null
)
