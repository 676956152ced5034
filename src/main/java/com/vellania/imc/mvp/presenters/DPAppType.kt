/*
 * Lists three digital privacy apps, each labelled with a localized card title read through
 * ImcApplication.app when the enum class is first initialised, so the application must exist
 * before first use. getByValue searches linearly by title and returns null on no match.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication
import java.util.Objects

enum class DPAppType constructor(val typeName: String) {
    /**
     * requireNonNull throws with the given message if a title resolves to null.
     */
    SAFE_BROWSER(Objects.requireNonNull<String>(
            ImcApplication.app.getString(R.string.safe_browser_card_title),
            "ImcApplication.app.getSt….safe_browser_card_title) must not be null")),
    SECURE_VPN(Objects.requireNonNull<String>(
            ImcApplication.app.getString(R.string.secure_vpn_card_title),
            "ImcApplication.app.getSt…ng.secure_vpn_card_title) must not be null")),
    PASSWORD_MANAGER(Objects.requireNonNull<String>(
            ImcApplication.app.getString(R.string.password_manager_card_title),
            "ImcApplication.app.getSt…sword_manager_card_title) must not be null"));

    companion object {
        fun getByValue(typeName: String): DPAppType? {
            for (v in values()) {
                if (v.typeName == typeName) {
                    return v
                }
            }
            return null
        }
    }
}
