/*
 * Pairs a location with its monitoring status; by default the location is empty and the status is
 * NOTACTIVE.
 */
package com.zalmeto.epswidgetlibrary.view.identity.monitoring

data class WLIdentityMonitoringService(
    val location: String = "",
    val status: WLIdentityMonitoringStatus = WLIdentityMonitoringStatus.NOTACTIVE
)
