package com.zalmeto.internal.services.authentication.models

import kotlinx.serialization.Serializable

/**
 * The login response's credit service status. Nothing reads its contents, so no field is kept;
 * unknown keys are skipped by the login deserializer.
 */
@Serializable
class CreditServiceStatus
