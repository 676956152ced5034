/*
 * Gson-mapped message whose text, viewmethod, persist and id values all arrive as strings.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class CustomMessage(
    @SerializedName("text") val text: String,
    @SerializedName("viewmethod") val viewmethod: String,
    @SerializedName("persist") val persist: String,
    @SerializedName("id") val id: String
) {
    /**
     * Single quotes around each value keep empty strings visible in the output.
     */
    override fun toString(): String {
        return "CustomMessage{text='$text', viewmethod='$viewmethod', persist='$persist', id='$id'}"
    }
}
