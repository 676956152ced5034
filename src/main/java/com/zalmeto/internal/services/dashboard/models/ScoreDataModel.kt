/*
 * Decodes a dashboard credit-score payload holding a header, an icon and one CreditObject per
 * credit bureau.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Bureau fields also accept capitalized keys such as "Experian"; under default Json settings only
 * scoreType and lastUpdated may be missing.
 */
@Serializable
data class ScoreDataModel(
    val header: String?,
    val scoreType: String? = null,
    @SerialName("icon")
    val creditIcon: String?,
    @JsonNames("Experian")
    val experian: CreditObject?,
    @JsonNames("Equifax")
    val equifax: CreditObject?,
    @JsonNames("TransUnion")
    val transUnion: CreditObject?,
    val lastUpdated: String? = null
)
