/*
 * Builds one shared, mutable list of three privacy service cards from app string resources. The
 * object's init block runs on first access and reads each card's texts through ImcApplication.app.
 * It then appends the cards in a fixed order: secure VPN, safe browser, password manager. All
 * three start with the active status text and a device count of zero, and callers reach the same
 * list through getProvider or the provider field.
 */
package com.vellania.imc.activities.digitalPrivacy

import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication

object PrivacyProvider {

    @JvmField
    var provider: MutableList<PrivacyItems>? = mutableListOf()

    /**
     * Returns the same list object that init filled, so a change made through one caller is seen
     * by every other.
     */
    fun getProvider() = provider

    private fun putPrivacyItem(privacyItems: PrivacyItems) {
        // The ?. call skips the add when provider has been set to null.
        provider?.add(privacyItems)
    }

    /**
     * Runs on first access to the object, so ImcApplication.app must already be set by then;
     * strings are read once in the locale current at that moment and kept as plain text
     * afterwards.
     */
    init {

        // Secure VPN values
        val secvpnServiceType =
            ImcApplication.app.getString(R.string.secvpn_string)
        val secvpnTitle =
            ImcApplication.app.getString(R.string.secure_vpn_card_title)
        val secvpnBody =
            ImcApplication.app.getString(R.string.secure_vpn_card_body)
        val secvpnStatus =
            ImcApplication.app.getString(R.string.active_text)

        putPrivacyItem(
            PrivacyItems(
                serviceType = secvpnServiceType,
                imageDrawable = "ic_secure_vpn_48px",
                privacyTitle = secvpnTitle,
                privacyBody = secvpnBody,
                status = secvpnStatus,
                deviceCount = 0
            )
        )

        // SafeBrowser values
        val safeBrowserServiceType =
            ImcApplication.app.getString(R.string.pvcywebbr_string)
        val safeBrowserTitle =
            ImcApplication.app.getString(R.string.safe_browser_card_title)
        val safeBrowserBody =
            ImcApplication.app.getString(R.string.safe_browser_card_body)
        val safeBrowserStatus =
            ImcApplication.app.getString(R.string.active_text)

        putPrivacyItem(
            PrivacyItems(
                serviceType = safeBrowserServiceType,
                imageDrawable = "ic_safe_browser_48px",
                privacyTitle = safeBrowserTitle,
                privacyBody = safeBrowserBody,
                status = safeBrowserStatus,
                deviceCount = 0
            )
        )

        // Password Manager values
        val pwdmServiceType =
            ImcApplication.app.getString(R.string.pwdmgr_string)
        val pwdmTitle =
            ImcApplication.app.getString(R.string.password_manager_card_title)
        val pwdmBody =
            ImcApplication.app.getString(R.string.password_manager_title)
        val pwdmStatus =
            ImcApplication.app.getString(R.string.active_text)

        putPrivacyItem(
            PrivacyItems(
                serviceType = pwdmServiceType,
                imageDrawable = "ic_password_manager_48px",
                privacyTitle = pwdmTitle,
                privacyBody = pwdmBody,
                status = pwdmStatus,
                deviceCount = 0
            )
        )

    }
}
