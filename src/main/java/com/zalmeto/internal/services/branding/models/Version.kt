/*
 * Serializable holder for one optional min string, null unless set.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Version(
    var min: String? = null
)
