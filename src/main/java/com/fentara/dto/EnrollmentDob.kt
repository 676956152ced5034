/*
 * Holds a birth date as three separate string parts.
 */
package com.fentara.dto

import com.google.gson.annotations.SerializedName

data class EnrollmentDob(
    @SerializedName("year") val year: String,
    @SerializedName("month") val month: String,
    @SerializedName("day") val day: String
)
