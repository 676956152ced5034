package com.vellania.imc.api.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The plans offered for enrollment. Sent as an intent extra, so every part is Parcelable. Gson
 * fills the fields reflectively, as in ValidPartners, whose bundle has the same shape.
 */
@Parcelize
data class ProductSelectionResponse(
    @SerializedName("bundles")
    val bundles: List<Bundle>? = null,
    @SerializedName("callToAction")
    val callToAction: String? = null
) : Parcelable {
    @Parcelize
    data class Bundle(
        @SerializedName("name")
        val name: String,
        @SerializedName("order")
        val order: Int,
        @SerializedName("price")
        val price: ArrayList<Price>,
        @SerializedName("isFeatured")
        val isFeatured: Boolean?,
        @SerializedName("isCalloutIncluded")
        val isCalloutIncluded: Boolean?,
        @SerializedName("services")
        val services: ArrayList<Service>
    ) : Parcelable {
        /**
         * These keys are capitalised, as in ValidPartners.Bundle.Price.
         */
        @Parcelize
        data class Price(
            @SerializedName("Frequency")
            val frequency: String,
            @SerializedName("Price")
            val price: String,
            @SerializedName("TypeNumber")
            val typeNumber: Int
        ) : Parcelable

        @Parcelize
        data class Service(
            @SerializedName("sortNumber")
            val sortNumber: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("microDescription")
            val microDescription: String,
            @SerializedName("shortDescription")
            val shortDescription: String?,
            @SerializedName("longDescription")
            val longDescription: String?,
            @SerializedName("available")
            val available: Boolean
        ) : Parcelable
    }
}
