/*
 * Tells whether an activity, matched by exact simple class name, belongs to the fixed set of
 * v2-or-later screens; any other name gives false.
 */
@file:JvmName("VersionCheckerKt")

package com.vellania.imc.utils

// list all v2 activities
fun isV2OrAboveScreen(simpleActivityClassName: String): Boolean {
    // MemberValidationActivity is listed here but has no branch in getScreenNameFromActivity, so
    // it reports as "Unknown".
    return simpleActivityClassName == "LoginActivity"
            || simpleActivityClassName == "EnrollmentActivity"
            || simpleActivityClassName == "EnrollmentLegalDocActivity"
            || simpleActivityClassName == "LoginExtrasWebActivity"
            || simpleActivityClassName == "EnrollmentQuestionsActivity"
            || simpleActivityClassName == "ProductSelectionActivity"
            || simpleActivityClassName == "BundleDetailsPopupActivity"
            || simpleActivityClassName == "PrepayActivity"
            || simpleActivityClassName == "MemberValidationActivity"

}
