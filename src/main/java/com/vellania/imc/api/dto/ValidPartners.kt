/*
 * Maps a partner JSON object to Kotlin types through Gson. Each SerializedName ties a property to
 * its JSON key, so a Kotlin name can differ from the key. The "bundles" key is mapped to a single
 * Bundle object, not a list. That bundle holds its price options and its services.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class ValidPartners(
    @SerializedName("icon")
    val icon: String,
    @SerializedName("rtn")
    val rtn: Int,
    @SerializedName("bundles")
    val bundles: Bundle
) {
    data class Bundle(
        @SerializedName("name")
        val name: String,
        @SerializedName("order")
        val order: Int,
        @SerializedName("price")
        val price: List<Price>,
        @SerializedName("isFeatured")
        val isFeatured: Boolean,
        @SerializedName("isCalloutIncluded")
        val isCalloutIncluded: Boolean,
        @SerializedName("services")
        val services: List<Service>
    ) {
        /**
         * The JSON keys here are capitalized while the properties are not, so the annotations are
         * required for the mapping. The price is kept as a String.
         */
        data class Price(
            @SerializedName("Frequency")
            val frequency: String,
            @SerializedName("Price")
            val price: String,
            @SerializedName("TypeNumber")
            val typeNumber: Int
        )

        /**
         * Only shortDescription and longDescription are declared nullable, so only those two may
         * be absent or null in the JSON.
         */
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
        )
    }
}
