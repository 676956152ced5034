/*
 * Serializable settings holding an optional enabled flag and an optional list of Page entries.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

@Serializable
data class Prepay (

	var enabled: Boolean? = null,
	var pages: List<Page>? = null

)
