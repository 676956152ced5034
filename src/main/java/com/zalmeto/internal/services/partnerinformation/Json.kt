package com.zalmeto.internal.services.partnerinformation

import kotlinx.serialization.json.Json

/**
 * Json settings shared by the partner information models: unknown keys are skipped.
 */
internal val json = Json { ignoreUnknownKeys = true }
