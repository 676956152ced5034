/*
 * Models a branding configuration decoded from JSON text, with every field nullable and defaulting
 * to null so that a key missing from the response leaves its field unset. The nested Deserializer
 * turns a response string into a Branding through kotlinx.serialization.
 */
package com.zalmeto.internal.services.branding.models

import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Branding(
    var biometrics: Biometrics? = null,
    var buttons: Buttons? = null,
    var defaultProduct: Int? = null,
    var enableCreditCardScan: Int? = null,
    var enableShowPassword: Int? = null,
    var labels: Labels? = null,
    var linkUrls: LinkUrls? = null,
    var logoutCauses: LogoutCauses? = null,
    var memberValidation: MemberValidation? = null,
    var mobilePinEnabled: Int? = null,
    var nativeEnrollmentEnabled: Int? = null,
    var passiveAuth: PassiveAuth? = null,
    var passiveAuthEnabled: Int? = null,
    var pendoConfiguration: PendoConfiguration? = null,
    var prepay: Prepay? = null,
    var selfServiceUnlockEnabled: Boolean? = null,
    var supportPhone: String? = null,
    var theme: Theme? = null,
    var v3DashboardEnabled: Boolean? = null,
    var version: Version? = null
) {
    class Deserializer : EPSResponseDeserializable<Branding> {
        override fun deserialize(content: String): Branding {
            // Keys the model does not declare are skipped rather than failing the decode; a new
            // Json instance is built on every call.
            val json = Json { ignoreUnknownKeys = true }
            // serializer() resolves to the serializer generated for Branding by the Serializable
            // annotation.
            return json.decodeFromString(serializer(), content)
        }
    }
}
