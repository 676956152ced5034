/*
 * Maps one credit score record between snake_case JSON keys and Kotlin properties, with score_date
 * converted through DateSerializer. Both nested deserializers decode text with the shared json
 * instance and the class's generated serializer: one for a single object, one for a JSON array of
 * them.
 */
package com.zalmeto.epsintegration.services.credit.models.snapshots

import com.zalmeto.epsintegration.services.credit.models.scores.CreditBureau
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScoreModel
import com.zalmeto.epsintegration.services.credit.models.scores.CreditScoreRating
import com.zalmeto.epsintegration.services.credit.models.scores.Factor
import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.models.DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null rather
 * than failing the decode. The factors list is private, so it is not readable from outside this
 * class.
 */
@Serializable
data class CreditScore(
    @SerialName("score_id")
    val id: String? = null,
    val bureau: CreditBureau? = null,
    @SerialName("score_model")
    val model: CreditScoreModel? = null,
    val score: String? = null,
    @SerialName("score_rating")
    val rating: CreditScoreRating? = null,
    @SerialName("score_date")
    @Serializable(with = DateSerializer::class)
    val date: Date? = null,
    @SerialName("score_factors")
    private val creditScoreFactor: List<Factor>? = null,
    @SerialName("source_process_record_id")
    val sourceProcessRecordId: String? = null,
    @SerialName("source_process_type_name")
    val sourceProcessTypeName: String? = null,
    @SerialName("source_process_record_number")
    val sourceProcessRecordNumber: Int? = null,
    @SerialName("order_number")
    val orderNumber: Long? = null,
    val delta: Int? = null
) {
    class Deserializer : EPSResponseDeserializable<CreditScore> {
        /**
         * Text that is malformed or has mismatched types makes decodeFromString throw rather than
         * return.
         */
        override fun deserialize(content: String): CreditScore =
            json.decodeFromString(serializer(), content)
    }

    class ListDeserializer : EPSResponseDeserializable<List<CreditScore>> {
        /**
         * Wrapping in ListSerializer means the content must be a JSON array, so "[]" decodes to an
         * empty list.
         */
        override fun deserialize(content: String): List<CreditScore> =
            json.decodeFromString(ListSerializer(serializer()), content)
    }
}
