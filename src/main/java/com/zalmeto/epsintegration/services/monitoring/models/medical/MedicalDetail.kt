/*
 * Serializable holder for one medical string, used as MedicalElementRequest's optional value.
 */
package com.zalmeto.epsintegration.services.monitoring.models.medical

import kotlinx.serialization.Serializable

@Serializable
data class MedicalDetail(
    val medical: String
)
