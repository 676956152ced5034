/*
 * Holds the texts for an enrollment terms screen; every field may be null.
 */
package com.fentara.dto

data class EnrollmentTerms(
    val title: String?,
    val subTitle: String?,
    val acceptanceMessage: String?,
    val agreeButtonText: String?,
    val disagreeButtonText: String?,
    val content: String?
)
