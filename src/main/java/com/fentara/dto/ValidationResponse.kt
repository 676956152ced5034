/*
 * Carries a validation result with name, description, services and price, and is Serializable for
 * Java serialization.
 */
package com.fentara.dto

import java.io.Serializable

data class ValidationResponse(
    val valid: Int?,
    val errorText: String?,
    val name: String?,
    val description: String?,
    val services: List<String>?,
    val price: String?
): Serializable
