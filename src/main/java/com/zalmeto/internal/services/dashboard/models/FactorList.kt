/*
 * Serializable wrapper holding ScoreFactor entries in one mutable ArrayList under the factors
 * field.
 */
package com.zalmeto.internal.services.dashboard.models

import com.zalmeto.epsintegration.services.credit.models.reports.ScoreFactor
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class FactorList (
    val factors : ArrayList<ScoreFactor>
)
