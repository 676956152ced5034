package com.zalmeto.epsintegration.services.creditAuthentication.models

import kotlinx.serialization.Serializable

/**
 * Credit Authentication Question Answer object.
 * <br><br>
 * questionId: An identifier for question.
 * <br>
 * answerId: An identifier for answer.
 *
 */
@Serializable
data class CreditAuthenticationRequestAnswer(val questionId: String, val answerId: String)
