/*
 * Holds one credit score record decoded from JSON responses, with two nested deserializers that
 * decode a response body into one score or a list of scores through the shared json instance.
 * Every property defaults to null, so a missing key decodes to null, while SerialName maps
 * snake_case keys and DateSerializer parses the date.
 */
package com.zalmeto.epsintegration.services.credit.models.scores

import com.zalmeto.epsintegration.services.utils.json
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.models.DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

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
    @SerialName("credit_score_factor")
    private val creditScoreFactor: CreditScoreFactor? = null,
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

    class Deserializer: EPSResponseDeserializable<CreditScore> {
        /**
         * Expects a body whose top level is one JSON object; decoding errors from decodeFromString
         * reach the caller.
         */
        override fun deserialize(content: String): CreditScore =
            json.decodeFromString(
                deserializer = CreditScore.serializer(),
                string = content
            )
    }

    class ListDeserializer : EPSResponseDeserializable<List<CreditScore>> {
        /**
         * ListSerializer makes a top-level JSON array decode element by element; an empty array
         * gives an empty list.
         */
        override fun deserialize(content: String): List<CreditScore> =
            json.decodeFromString(
                deserializer = ListSerializer(CreditScore.serializer()),
                string = content
            )
    }
}
