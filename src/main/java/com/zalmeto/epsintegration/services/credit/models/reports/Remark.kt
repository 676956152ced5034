/*
 * Serializable model of one remark; a missing message decodes as null.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

@Serializable
data class Remark(
    val message: String? = null
)
