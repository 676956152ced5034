/*
 * Serializable model of an ordered group of articles, where absent data decodes as an empty list.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

@Serializable
data class EducationCenter(
    val order: Int,
    val data: List<Article> = emptyList(),
)
