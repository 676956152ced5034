package com.zalmeto.internal.services.dashboard.models

import com.zalmeto.networking.models.DateSerializer
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Every field without a default must appear in the payload or decoding fails; score and scoreDate
 * stay unparsed strings.
 */
@Serializable
data class CreditObject(
    val scoreModel: String,
    val bureau: String,
    val score: String,
    /**
     * Required in the payload but may be null.
     * Consumers of this data should handle possible nulls.
     * */
    val delta: Int?,
    val rating: String,
    val scoreDate: String,
    val frequency: String,
    /**
     * Optional; defaults to null when absent from the payload.
     */
    @Serializable(with = DateSerializer::class)
    val next_pull_date: Date? = null,
)
