/*
 * Holds one subscriber's name, address, birthdate, SSN and optional contact or financial details
 * as a single serializable record.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

/**
 * The fields with null defaults may be left out of serialized input.
 */
@Serializable
data class SubscriberElement (
    val subscriberNumber: String,
    val name: FullName,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val birthdate: String,
    val ssn: String,
    val email: String? = null,
    val telephone: String? = null,
    val credit: String? = null,
    val bank: String? = null,
    val gender: String? = null
)
