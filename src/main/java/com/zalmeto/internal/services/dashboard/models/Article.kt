/*
 * Holds one article's titles, content and image string as a kotlinx.serialization data class.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

/**
 * Only articleDetailSubtitle may be absent when decoding, and it then defaults to null.
 */
@Serializable
data class Article(
    val articleCenterTitle: String,
    val articleCenterContent: String,
    val articleDetailTitle: String,
    val articleDetailSubtitle: String? = null,
    val articleDetailContent: String,
    val articleImage: String,
)
