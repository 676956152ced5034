package com.zalmeto.epsintegration.services.credit.models.lockUnlock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lock status information.
 */
@Serializable
data class LockStatus(
    @SerialName("ExperianLockStatus")
    val experianLockStatus: String? = null,

    @SerialName("ExperianLockStartDate")
    val experianLockStartDate: String? = null,

    @SerialName("ExperianLockEndDate")
    val experianLockEndDate: String? = null
)
