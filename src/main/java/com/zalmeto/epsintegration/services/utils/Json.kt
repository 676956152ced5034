package com.zalmeto.epsintegration.services.utils

import kotlinx.serialization.json.Json

/**
 * Json settings shared by the EPS service models: keys a model does not declare are skipped.
 */
internal val json = Json { ignoreUnknownKeys = true }
