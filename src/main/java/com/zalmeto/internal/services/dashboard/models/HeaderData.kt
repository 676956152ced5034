/*
 * Header text and Subheader both default to null, so decoding accepts input missing either one.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class HeaderData (
    val header: String? = null,
    val subheader: Subheader? = null
)
