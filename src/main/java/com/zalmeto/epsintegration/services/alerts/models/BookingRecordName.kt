/*
 * Serializable record pairing a list of booking names with a comments string.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The names property is read and written under the key "name"; both fields are required when
 * decoding.
 */
@Serializable
data class BookingRecordName(
    @SerialName("name")
    var names: List<BookingName>,
    var comments:String)
