/*
 * Models one social-media content item for kotlinx.serialization: text fields, dates kept as raw
 * strings, and nested location, poster, recipient, image and comment records.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a key missing from the input decodes to null instead of
 * failing; recipients reuse the poster type.
 */
@Serializable
data class SocialMediaAlertRiskDetailContent(
    val source: String? = null,
    val contentSourceId: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val displaySetting: String? = null,
    val sourceContentType: String? = null,
    val contentUpdateDate: String? = null,
    val contentPullDate: String? = null,
    val contentUrl: String? = null,
    val post: String? = null,
    val locationFlag: String? = null,
    val location: SocialMediaAlertLocation? = null,
    val poster: SocialMediaAlertPoster? = null,
    val recipients: List<SocialMediaAlertPoster>? = null,
    val images: List<SocialMediaAlertImage>? = null,
    val imageCaption: String? = null,
    val comments: List<SocialMediaAlertComment>? = null
)
