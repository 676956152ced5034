/*
 * Gson fills message and type by reflection, and reading either before it is set throws.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

class StatusMessage {
    @SerializedName("message")
    lateinit var message: String

    @SerializedName("type")
    lateinit var type: String
}
