/*
 * Models one alert record, including its nested AlertDetail, for kotlinx serialization.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input with any of these keys absent instead
 * of failing.
 */
@Serializable
data class ServiceCloudRecord(
    val alertType: String? = null,
    val alertSubType: String? = null,
    val provider: String? = null,
    val alertDate: String? = null,
    val viewDate: String? = null,
    val partnerAlertSubType: String? = null,
    val alertNumber: String? = null,
    val alertDetails: AlertDetail? = null
)
