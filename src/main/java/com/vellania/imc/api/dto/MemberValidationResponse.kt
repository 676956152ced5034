/*
 * Holds the result of a member validation call, with every field nullable so a missing value stays
 * null; each Service's Gson names match its property names, and Service is Serializable so it can
 * be passed whole.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MemberValidationResponse(
    val valid: Int?,
    val errorText: String?,
    val typeNumber: Int?,
    val name: String?,
    val description: String?,
    val services: List<Service>?,
    val frequency: String?,
    val price: String?
) {
    data class Service(
        @SerializedName("sortNumber") val sortNumber: Int,
        @SerializedName("name") val name: String,
        @SerializedName("microDescription") val microDescription: String,
        @SerializedName("shortDescription") val shortDescription: String?,
        @SerializedName("longDescription") val longDescription: String?
    ): Serializable
}
