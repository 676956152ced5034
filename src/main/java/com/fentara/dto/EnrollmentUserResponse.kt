/*
 * Carries an enrollment result: an optional error text and an optional token.
 */
package com.fentara.dto

data class EnrollmentUserResponse(
    val errorText: String?,
    val token: String?
)
