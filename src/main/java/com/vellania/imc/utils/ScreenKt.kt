/*
 * Maps an activity or fragment's simple class name to the screen string reported for it.
 */
@file:JvmName("ScreenKt")

package com.vellania.imc.utils

@Suppress("MagicNumber")
fun getScreenNameFromActivity(simpleClassName: String): String {
    // Matching is exact and case-sensitive. Any class not listed, including classes for screens
    // such as DASHBOARD or SETTINGS that have no branch, returns the literal "Unknown" rather than
    // a Screen value.
    return when (simpleClassName) {
        "LaunchActivity" -> Screen.LAUNCH.screenName
        "LoginActivity" -> Screen.LOGIN.screenName
        "MainWebActivity" -> Screen.HOME.screenName
        "WebActivity" -> Screen.GENERIC_WEB.screenName
        "AlertGoogleMapActivity" -> Screen.ALERT_MAP.screenName
        "CustomMessageFragment" -> Screen.CUSTOM_MESSAGE.screenName
        "ForcedUpgradeActivity" -> Screen.FORCED_UPGRADE.screenName
        "ProductSelectionActivity" -> Screen.PRODUCT_SELECTION.screenName
        "PrepayActivity" -> Screen.PREPAY.screenName
        "EnrollmentActivity" -> Screen.ENROLLMENT.screenName
        "EnrollmentLegalDocActivity" -> Screen.ENROLLMENT_LEGAL_DOC.screenName
        "LoginExtrasWebActivity" -> Screen.LOGIN_EXTRAS.screenName
        "EnrollmentQuestionsActivity" -> Screen.ENROLLMENT_QUESTIONS.screenName
        "BundleDetailsPopupActivity" -> Screen.PRODUCT_DETAILS_POPUP.screenName
        "MoreNavFrame" -> Screen.MORE.screenName
        else -> "Unknown"
    }
}
