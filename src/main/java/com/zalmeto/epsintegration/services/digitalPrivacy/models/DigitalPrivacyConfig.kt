/*
 * Parcelable and JSON model of the privacy configuration; both nested groups default to empty
 * instances, so a body lacking services or storeURLs still decodes with non-null groups.
 */
package com.zalmeto.epsintegration.services.digitalPrivacy.models

import android.os.Parcelable
import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Which privacy products the member has ("Y" when included) and the Play Store link of each.
 */
@Parcelize
@Serializable
data class DigitalPrivacyConfig(
    val services: Services = Services(),
    val storeURLs: StoreURLs = StoreURLs()
) : Parcelable {

    /**
     * Each flag is a plain string and is null when its key is absent.
     */
    @Parcelize
    @Serializable
    data class Services(
        val digitalPrivacyVPN: String? = null,
        val digitalPrivacyPrivateBrowser: String? = null,
        val digitalPrivacyPasswordManager: String? = null
    ) : Parcelable

    /**
     * One Android store link per product, each null when its key is absent.
     */
    @Parcelize
    @Serializable
    data class StoreURLs(
        val secureVPNAndroid: String? = null,
        val privateBrowserAndroid: String? = null,
        val passwordManagerAndroid: String? = null
    ) : Parcelable

    /**
     * Used by DigitalPrivacyService.getConfiguration; decodes with the shared json, so unknown
     * keys are skipped.
     */
    class Deserializer : EPSResponseDeserializable<DigitalPrivacyConfig> {
        override fun deserialize(content: String): DigitalPrivacyConfig =
            json.decodeFromString(serializer(), content)
    }
}
