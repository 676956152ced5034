/*
 * Serializable pair of lock start and end timestamps, kept as unparsed nullable strings that
 * default to null.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
data class LulEventInformation(
    val lockStartTimeStamp: String? = null,
    val lockEndTimeStamp: String? = null,
) {
    companion object
}
