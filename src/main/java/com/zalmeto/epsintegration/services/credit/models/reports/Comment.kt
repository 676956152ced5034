/*
 * Carries one report comment's text; a missing comment_text key decodes to null.
 */
package com.zalmeto.epsintegration.services.credit.models.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Comment(
    @SerialName("comment_text") val commentText: String? = null
)
