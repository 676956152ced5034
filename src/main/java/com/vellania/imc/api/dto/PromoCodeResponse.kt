/*
 * Gson maps a promo code check reply into a partner list, an integer valid field and a message.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class PromoCodeResponse(
        @SerializedName("validPartners") val validPartners: MutableList<ValidPartners>,
        @SerializedName("valid") val valid: Int,
        @SerializedName("message") val message: String)
