/*
 * Pairs a section order with header content read from the JSON key data.
 */
package com.vellania.imc.api.dto.dashboard

import com.vellania.imc.api.dto.HeaderMessageHolder
import com.google.gson.annotations.SerializedName

data class DynamicHeader(
    val order: Int,
    @SerializedName("data") val headerMessageHolder: HeaderMessageHolder? = null
)
