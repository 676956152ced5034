/*
 * Groups the dashboard sections; each defaults to null, so any section may be left out when the
 * object is built.
 */
package com.vellania.imc.api.dto.dashboard

import com.vellania.imc.api.dto.ScoreFactorHolder

data class Dashboard(
    val creditScore: ScoreHolder? = null,
    val dynamicHeader: DynamicHeader? = null,
    val educationCenter: EducationCenter? = null,
    val scoreFactors: ScoreFactorHolder? = null,
    val identityMonitoring: Monitoring? = null,
    val yourProfile: YourProfile? = null
)
