/*
 * Serializable national and country pair, carried as NationalElementRequest's optional value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.national

import kotlinx.serialization.Serializable

@Serializable
data class NationalDetail(
    val national: String,
    val country: String
)
