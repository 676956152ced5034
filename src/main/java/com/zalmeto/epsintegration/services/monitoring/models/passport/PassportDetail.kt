/*
 * Wraps a single passport string as a serializable payload, nested in a request's value field.
 */
package com.zalmeto.epsintegration.services.monitoring.models.passport

import kotlinx.serialization.Serializable

@Serializable
data class PassportDetail(
    val passport: String,
)
