/*
 * Holds five optional account flags for kotlinx.serialization, mapping snake_case JSON keys to
 * Kotlin properties.
 */
package com.zalmeto.epsintegration.services.credit.models.reports.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes, and afterward an absent
 * key cannot be told apart from an explicit null.
 */
@Serializable
data class TypeDefinitionFlags(
    @SerialName("account_status")
    val accountStatus: String? = null,
    @SerialName("is_external_collection")
    val isExternalCollection: Boolean? = null,
    @SerialName("industry_and_account_type")
    val industryAndAccountType: String? = null,
    @SerialName("is_trade")
    val isTrade: Boolean? = null,
    @SerialName("historical_derogatory")
    val historicalDerogatory: String? = null
)
