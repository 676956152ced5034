/*
 * Serializable model carrying an optional lock status and freeze status.
 */
package com.zalmeto.epsintegration.services.credit.models.lockUnlock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LockUnlockStatusResponse(
    @SerialName("LockStatus")
    val lockStatus: LockStatus? = null,

    @SerialName("FreezeStatus")
    val freezeStatus: FreezeStatus? = null
)
