package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * One registered offender record of a sex offender alert. Every field defaults to null.
 */
@Serializable
data class SexOffender(
    val name: String? = null,
    val dob: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val offense: String? = null,
    val photo: String? = null,
    val distance: String? = null
)
