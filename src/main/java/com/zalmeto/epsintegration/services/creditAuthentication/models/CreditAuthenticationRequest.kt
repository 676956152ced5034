package com.zalmeto.epsintegration.services.creditAuthentication.models

import kotlinx.serialization.Serializable

/**
 * @exclude
 *
 * The credit authentication request object.
 */
@Serializable
data class CreditAuthenticationRequest(val id: String, val answers: List<CreditAuthenticationRequestAnswer>) {
  /**
   * Body of the request
   *
   * @return String
   */
  fun body(): String {
    // Each answer becomes four strings in a fixed order, questionId, answerId, questionId,
    // answerId, so (q1, a2) gives [q1, a2, q1, a2].
    val internalAnswers = MutableList(answers.size) { i ->
      listOf(answers[i].questionId, answers[i].answerId, answers[i].questionId, answers[i].answerId)
    }
    return InternalCreditAuthenticationRequest(id, internalAnswers)
    .body()
  }
}
