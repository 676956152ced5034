package com.zalmeto.epsintegration.services.credit.models.scores

/**
 * These are the supported credit bureau which the integration can leverage
 */
enum class CreditBureau(val value: String) {
    /**
     * Each value repeats its constant name, so either can identify a bureau.
     */
    TransUnion("TransUnion"),
    Experian("Experian"),
    Equifax("Equifax")
}
