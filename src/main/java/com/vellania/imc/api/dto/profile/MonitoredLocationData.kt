/*
 * Groups two nested types under an outer class that holds no state: a pair of bold and normal
 * strings, and an enum giving each monitored-location page a string value.
 */
package com.vellania.imc.api.dto.profile

class MonitoredLocationData {
    /**
     * Both strings are required and non-null, and the data class compares pairs by value.
     */
    data class BoldAndNormalPair(val bold: String, val normal: String)
    /**
     * Constant names differ from their value strings, so looking up by name and looking up by
     * value are not interchangeable.
     */
    enum class MonitoredLocationPage(val value: String) {
        /**
         * Declaration order sets each constant's ordinal, so inserting a constant shifts the
         * ordinals of all constants after it.
         */
        darkWeb("MonitoredLocationDarkWeb"),
        financialActivity("FinancialAccountActivity"),
        ssnMonitoring("SSNMonitoring"),
        sexOffenderRegistry("SexOffenderRegistry"),
        nonCreditLoad("NonCreditLoanMonitoring"),
        courtRecords("CourtRecords"),
        changeOfAddress("ChangeOfAddress"),
        identityValidation("IdentityValidation"),
        socialNetworkMonitoring("SocialNetworkMonitoring"),
        lostWallet("LostWallet"),
        identityRestoration("IdentityRestoration"),
        identityTheftInsurance("IdentityTheftInsurance"),
        none("")
    }
}
