/*
 * Serializable attribute: optional id, label and Value list, each null when absent.
 */
package com.zalmeto.epsintegration.services.credit.models.snapshots

import kotlinx.serialization.Serializable

@Serializable
data class Attribute(
    val id: String? = null,
    val label: String? = null,
    val values: List<Value>? = null
)
