/*
 * Holds one consumer statement tied to a credit bureau; every field defaults to null, so input
 * missing any key still decodes.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both dates stay unparsed strings, read from snake_case keys.
 */
@Serializable
data class ConsumerStatement(
    val bureau: CreditBureau? = null,
    val statement: String? = null,
    @SerialName("statement_date")
    val statementDate: String? = null,
    @SerialName("expiration_date")
    val expirationDate: String? = null
)
