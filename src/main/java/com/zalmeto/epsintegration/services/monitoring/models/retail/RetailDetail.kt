/*
 * Single retail string, serialized as the optional value of RetailElementRequest.
 */
package com.zalmeto.epsintegration.services.monitoring.models.retail

import kotlinx.serialization.Serializable

@Serializable
data class RetailDetail(val retail: String)
