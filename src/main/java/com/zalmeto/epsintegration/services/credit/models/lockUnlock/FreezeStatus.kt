package com.zalmeto.epsintegration.services.credit.models.lockUnlock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Freeze status information.
 */
@Serializable
data class FreezeStatus(
    @SerialName("ExperianFreezeStatus")
    val experianFreezeStatus: String? = null,

    @SerialName("ExperianFreezeStartDate")
    val experianFreezeStartDate: String? = null
)
