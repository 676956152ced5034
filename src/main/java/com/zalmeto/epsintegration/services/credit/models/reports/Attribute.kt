/*
 * Holds one report attribute as optional name, exception, description and value strings.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.Serializable

/**
 * All fields default to null, so kotlinx decoding accepts input missing any of them.
 */
@Serializable
data class Attribute(
    val name:String?=null,
    val exception: String?=null,
    val description:String?=null,
    val value:String?=null
)
