/*
 * Serializable holder for a person's first name, middle initial and last name.
 */
package com.zalmeto.epsintegration.services.monitoring.models

@kotlinx.serialization.Serializable
data class FullName(
    val firstName : String,
    val middleInitial : String,
    val lastName : String
)
