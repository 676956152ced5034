package com.zalmeto.internal.services.promocode.models

import android.os.Parcelable
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The partners a promo code is valid for, or the server's message when it is not.
 */
@Parcelize
@Serializable
data class PromoCodeResponse(
    val validPartners: List<ValidPartners>? = null,
    val valid: Int? = null,
    val message: String? = null
) : Parcelable {
    class Deserializer : EPSResponseDeserializable<PromoCodeResponse> {
        override fun deserialize(content: String): PromoCodeResponse =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), content)
    }
}
