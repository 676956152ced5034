/*
 * Carries nullable strings and an optional ProfileCompletion from the user services models. Every
 * property defaults to null, so a caller can build it with named arguments and set any subset.
 */
package com.vellania.imc.api.dto.dashboard

import com.zalmeto.internal.services.user.models.ProfileCompletion

/**
 * As a data class, its equality, hashCode and copy cover all ten properties, so
 * profileCompletion's own equality takes part in comparisons.
 */
data class YourProfileDetail(
    val headerText: String? = null,
    val icon: String? = null,
    val summaryHeaderText: String? = null,
    val summaryContentText: String? = null,
    val profileCompletionHeaderText: String? = null,
    val profileCompletionCategoryNamesFinancial: String? = null,
    val profileCompletionCategoryNamesIdentity: String? = null,
    val profileCompletionCategoryNamesSocial: String? = null,
    val callToActionText: String? = null,
    val profileCompletion: ProfileCompletion? = null
)
