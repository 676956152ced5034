/*
 * Pairs a license number and state; both keys, dl_number and dl_state, must be present when
 * decoding.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DriversLicense(@SerialName("dl_number") var dLNumber: String, @SerialName("dl_state") var dLState: String)
