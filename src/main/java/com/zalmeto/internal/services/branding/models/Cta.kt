/*
 * Holds the styling, label, enabled flag and action page of one branded element, serialized
 * through kotlinx.serialization.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input may omit any key and that property decodes as null.
 */
@Serializable
public data class Cta (
	public var actionPage: String? = null,
	public var backgroundColor: String? = null,
	public var backgroundGradient: String? = null,
	public var borderColor: String? = null,
	public var borderWidth: Int? = null,
	public var enabled: Boolean? = null,
	public var label: String? = null,
	public var radius: Int? = null,
	public var textColor: String? = null
)
