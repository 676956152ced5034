/*
 * A bank and routing pair, serialized as the value of BankElementRequest.
 */
package com.zalmeto.epsintegration.services.monitoring.models.bank

import kotlinx.serialization.Serializable

@Serializable
data class BankDetail(
    val bank: String,
    val routing: String
)
