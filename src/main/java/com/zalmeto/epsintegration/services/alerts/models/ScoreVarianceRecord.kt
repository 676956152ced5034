/*
 * Carries one variance record as seven nullable strings that kotlinx.serialization can encode or
 * decode as a unit.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts input where any key is missing.
 */
@Serializable
data class ScoreVarianceRecord(
    val productID: String? = null,
    val productDate:String? = null,
    val newScore:String? = null,
    val previousScore:String? = null,
    val bureau:String? = null,
    val creditRating: String? = null,
    val varianceData:String?=null
)
