/*
 * Serializable group name with its Attribute list; both default to null.
 */
package com.zalmeto.epsintegration.services.credit.models.snapshots

import kotlinx.serialization.Serializable

@Serializable
data class AttributeGroup(
    val group: String? = null,
    val attributes: List<Attribute>? = null
)
