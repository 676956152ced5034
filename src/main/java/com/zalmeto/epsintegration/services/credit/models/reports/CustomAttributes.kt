/*
 * A name and value pair; CustomAttributesListSerializer decodes lists of these.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

@Serializable
data class CustomAttributes(
    val name: String? = null,
    val value: String? = null
)
