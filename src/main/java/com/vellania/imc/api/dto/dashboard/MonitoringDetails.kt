/*
 * Text, counts and service lists for the monitoring card; no field has a default, and bundled
 * services are kept as MonitoredLocation entries.
 */
package com.vellania.imc.api.dto.dashboard

data class MonitoringDetails(
    val icon: String,
    val containerTitle: String,
    val summaryHeader: String,
    val summaryContent: String,
    val monitoredLocationsHeader: String,
    val callToActionText: String,
    val unreadAlertCount: Int,
    val countedMonitoredElements: Int,
    val activeServices: List<String>,
    val inactiveServices: List<String>,
    val bundleServices: List<MonitoredLocation>
)
