/*
 * Serializable record of an order number plus optional detail, null when absent.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class YourProfile(
    val order: Int,
    val data: YourProfileDetail? = null
)
