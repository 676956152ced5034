/*
 * Lists the app's screens, each with the string reported for it.
 */
package com.vellania.imc.utils

/**
 * Enum of the app's screens
 * @param screenName is the value reported for the screen
 */

@Suppress("unused")
enum class Screen(val screenName: String) {
    LOGIN("LOGIN"),
    LAUNCH("LAUNCH"),
    HOME("HOME"),
    ENROLLMENT("ENROLLMENT"),
    /**
     * The reported value differs from the constant's name here and for GENERIC_WEB,
     * ENROLLMENT_QUESTIONS and PRODUCT_DETAILS_POPUP, so callers must read screenName rather than
     * name.
     */
    ENROLLMENT_LEGAL_DOC("ENROLLMENT_LEGAL"),
    LOGIN_EXTRAS("LOGIN_EXTRAS"),
    GENERIC_WEB("WEB_VIEW"),
    ALERT_MAP("ALERT_MAP"),
    ENROLLMENT_QUESTIONS("L3_QUESTIONS"),
    CUSTOM_MESSAGE("CUSTOM_MESSAGE"),
    FORCED_UPGRADE("FORCED_UPGRADE"),
    PRODUCT_SELECTION("PRODUCT_SELECTION"),
    PRODUCT_DETAILS_POPUP("PRODUCT_SELECTION_DETAILS"),
    PREPAY("PREPAY"),
    IDENTITY("IDENTITY"),
    FINANCIAL("FINANCIAL"),
    SETTINGS("SETTINGS"),
    APP_OPEN("APP_OPEN"),
    PRIVACY("PRIVACY"),
    /**
     * DASHBOARD, FINANCE, FINANCIAL, IDENTITY, ALERTS and MORE are the screens TabHelper assigns
     * to tab indices.
     */
    DASHBOARD("DASHBOARD"),
    ALERTS("ALERTS"),
    MORE("MORE"),
    FINANCE("FINANCE"),
    MOBILE_PIN_1("MOBILE_PIN_1"),
    MOBILE_PIN_2("MOBILE_PIN_2"),
    PROFILE("PROFILE"),
    SUPPORT("SUPPORT")
}
