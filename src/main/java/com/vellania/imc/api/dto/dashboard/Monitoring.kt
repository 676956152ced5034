/*
 * An ordered monitoring section whose details default to null.
 */
package com.vellania.imc.api.dto.dashboard

data class Monitoring(
    val order: Int,
    val data: MonitoringDetails? = null
)
