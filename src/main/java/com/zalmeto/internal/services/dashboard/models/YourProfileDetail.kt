package com.zalmeto.internal.services.dashboard.models

import com.zalmeto.internal.services.user.models.ProfileCompletion
import kotlinx.serialization.Serializable

/**
 * Represents the detailed data for the "Your Profile" dashboard section.
 *
 * This data class holds the header and summary texts, the icon, the profile
 * completion category names, the call-to-action text and the user's
 * profile completion status (`ProfileCompletion`). Every field is optional.
 */
@Serializable
data class YourProfileDetail(
    /**
     * The main header text of the "Your Profile" section.
     */
    val headerText: String? = null,

    /**
     * The name or identifier of the icon to be displayed.
     */
    val icon: String? = null,

    /**
     * The header text displayed above the summary.
     */
    val summaryHeaderText: String? = null,

    /**
     * The content text of the summary.
     */
    val summaryContentText: String? = null,

    /**
     * The header text displayed above the profile completion details.
     */
    val profileCompletionHeaderText: String? = null,

    /**
     * The display name for the financial category of profile completion.
     */
    val profileCompletionCategoryNamesFinancial: String? = null,

    /**
     * The display name for the identity category of profile completion.
     */
    val profileCompletionCategoryNamesIdentity: String? = null,

    /**
     * The display name for the social category of profile completion.
     */
    val profileCompletionCategoryNamesSocial: String? = null,

    /**
     * The text for the call to action.
     */
    val callToActionText: String? = null,

    /**
     * The user's profile completion status.
     * See [ProfileCompletion] for details.
     */
    val profileCompletion: ProfileCompletion? = null
)
