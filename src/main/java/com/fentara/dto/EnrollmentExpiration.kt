/*
 * Gson reads month and year from the expiration_month and expiration_year keys.
 */
package com.fentara.dto

import com.google.gson.annotations.SerializedName

data class EnrollmentExpiration(@SerializedName("expiration_month")
    val month: String, @SerializedName("expiration_year") val year: String)
