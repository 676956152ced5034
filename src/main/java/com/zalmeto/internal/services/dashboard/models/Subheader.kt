/*
 * Holds four optional strings, each defaulting to null so that missing keys still deserialize.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class Subheader(
    val message: String? = null,
    val mobileActionText: String? = null,
    val mobileAction: String? = null,
    val messageId: String? = null,
)
