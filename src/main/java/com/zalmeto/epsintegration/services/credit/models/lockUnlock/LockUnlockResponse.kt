/*
 * Serializable reply holding optional status and message text, each null when absent.
 */
package com.zalmeto.epsintegration.services.credit.models.lockUnlock

import kotlinx.serialization.Serializable

@Serializable
data class LockUnlockResponse(
    val status: String? = null,
    val message: String? = null
)
