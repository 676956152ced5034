/*
 * Serializable wrapper for one telephone string, used as a phone element request's value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.phone

import kotlinx.serialization.Serializable

@Serializable
data class PhoneDetail (val telephone: String)
