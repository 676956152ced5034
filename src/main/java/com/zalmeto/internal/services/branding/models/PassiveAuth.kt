/*
 * A mutable, serializable holder for fourteen nullable strings: display texts plus audit fields,
 * with dates kept as raw text.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses the property names as keys, snake_case included; a key missing from
 * the input decodes to its null default.
 */
@Serializable
data class PassiveAuth (
    var applicationCompleteText: String? = null,
    var checkingDeviceText: String? = null,
    var created_by: String? = null,
    var created_date: String? = null,
    var deleted_by: String? = null,
    var deleted_date: String? = null,
    var directingAuthenticationQuestionsText: String? = null,
    var finalizingApplicationText: String? = null,
    var modified_by: String? = null,
    var modified_date: String? = null,
    var stepText: String? = null,
    var unique_id: String? = null,
    var verificationDelayedText: String? = null,
    var verifyingPersonalInfoText: String? = null
)
