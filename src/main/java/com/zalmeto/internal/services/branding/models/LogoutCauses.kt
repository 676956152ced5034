/*
 * Holds one optional string per logout cause key, read and written through kotlinx.serialization.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an absent key decodes as null, and the "2FAS" key needs
 * SerialName because a Kotlin identifier cannot start with a digit.
 */
@Serializable
data class LogoutCauses(
    @SerialName("2FAS")
    var twoFas: String? = null,
    var account_cancelled: String? = null,
    var account_locked: String? = null,
    var client_ip_changed: String? = null,
    var deactivated_no_upgrade_path: String? = null,
    var invalid_password: String? = null,
    var manual_auth: String? = null,
    var member_id_login_duplicate: String? = null,
    var timeout: String? = null,
    var two_consecutive_attempts: String? = null,
    var unable_to_process_request: String? = null,
    var user_does_not_exist: String? = null
)
