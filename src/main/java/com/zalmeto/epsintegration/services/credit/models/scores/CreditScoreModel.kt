package com.zalmeto.epsintegration.services.credit.models.scores

/**
 * These are the supported credit score models which the integration can leverage
 */
enum class CreditScoreModel(val value: String) {
    /**
     * Each value repeats its constant name, so either can identify a model.
     */
    Vantage30("Vantage30"),
    Fico8("Fico8")
}
