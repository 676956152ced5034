/*
 * Wraps one optional item string as a serializable value, null when its key is absent.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

@Serializable
data class FraudItem(
    val item: String? = null
)
